/*
 * Prepares a full-screen image ad: load downloads the image on a new thread, records whether a
 * non-empty file arrived, and reports the result on the main thread. show then starts
 * SelfFullActivity in a new task with the file and click URL and reports the opening. The listener
 * is also handed to SelfFullActivity through its static setter, so that activity uses the same
 * one.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.utils.AdFileLoader;

import java.io.File;
import java.util.Map;

public class SelfFullAdController {
	private Context context;
	private AdListener listener;
	private Handler handler;
	private boolean loaded;
	/**
	 * Set once a download begins and never cleared, so each controller downloads at most once and
	 * later load calls do nothing.
	 */
	private boolean loadStarted;
	private String imageUrl;
	private File imageFile;
	private String clickUrl;
	private String adUnitId;

	public SelfFullAdController(Context context) {
		this.context = context;
		this.handler = new Handler(this.context.getMainLooper());
	}

	// Reports the load result on the main thread
	private void notifyLoadResult(final AdError error) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				
				// loaded decides which callback fires, read when the post runs.
				if (loaded) {
					listener.onAdLoaded();
				} else {
					listener.onAdFailToLoad(error, error.getDescription());
				}
			}
		});
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
		SelfFullActivity.setAdListener(this.listener);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void load() {
		if (loadStarted) {
			return;
		}
		
		// With no image URL nothing is downloaded and ERROR_CODE_NO_FILL is reported; loadStarted
		// stays false, so load can be called again after setImageUrl.
		if (imageUrl == null || imageUrl.isEmpty()) {
			loaded = false;
			notifyLoadResult(AdError.ERROR_CODE_NO_FILL);
			return;
		}
		
		loadStarted = true;

		new Thread(new Runnable() {
			@Override
			public void run() {
				Map<String, Object> map = AdFileLoader.download(imageUrl);
				File file = (File) map.get("file");
				// A missing file or one of length zero counts as a failure and leaves loaded
				// false.
				if (file != null && file.length() > 0) {
					loaded = true;
					imageFile = file;
				} else {
					loaded = false;
				}
				AdError error = (AdError) map.get("error");
				notifyLoadResult(error);
			}
		}).start();
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public void show() {
		// Does nothing until a load has succeeded, so callers should check isLoaded first.
		if (!loaded || imageFile == null) {
			return;
		}

		Intent intent = new Intent(context, SelfFullActivity.class);
		intent.putExtra("pic", imageFile);
		intent.putExtra("url", clickUrl);
		// FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not an Activity,
		// such as the application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);

		handler.post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdOpened();
				}
			}
		});
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
}
