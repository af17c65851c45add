/*
 * Shows one downloaded image ad centered in a frame, and opens the ad URL through an ACTION_VIEW
 * intent when tapped. Loading runs through refreshTask: window visibility and layout schedule it
 * on refreshHandler, it downloads the image on a new thread, and it posts the result to the main
 * thread, where the image is shown and the listener told. The stopped flag, shared across these
 * threads, lets detaching or hiding the view drop pending and in-flight loads. A missing size or
 * an image slot larger than the view makes layout hide the ad and report failure.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.fenreno.mobile.ad.base.R;
import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.fenreno.mobile.ad.base.utils.AdFileLoader;

import java.io.File;
import java.util.Map;

public class SelfAdView extends FrameLayout {
	private Context context;
	private SelfAdSize adSize;
	private String adUnitId;
	private String adUrl;
	private String imageUrl;
	private AdListener adListener;
	private ImageView imageView;
	private Handler uiHandler;
	private Handler refreshHandler;
	/**
	 * Set by cancelRefresh and cleared by scheduleRefresh; background downloads check it so
	 * results arriving after a cancel are dropped.
	 */
	private boolean stopped;

	public SelfAdView(Context context) {
		this(context, null);
	}

	public SelfAdView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SelfAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		this.uiHandler = new Handler(this.context.getMainLooper());
		// Bound to the looper of the thread that builds the view, so refreshTask runs on that
		// thread while only the download runs on its own thread.
		this.refreshHandler = new Handler();
		initImageView();
	}

	private void initImageView() {
		setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		// Hidden until an image has loaded; INVISIBLE rather than GONE keeps its measured size,
		// which onLayout compares with the frame.
		imageView.setVisibility(INVISIBLE);

		addView(imageView);
	}

	private void notifyFailure(final AdError error) {
		if (adListener == null) {
			return;
		}

		uiHandler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdFailToLoad(error, error.getDescription());
			}
		});
	}

	// Loads the ad after one minute when delayed, otherwise right away
	private void scheduleRefresh(boolean delay) {
		stopped = false;
		refreshHandler.postDelayed(refreshTask, delay ? 60000 : 0);
	}

	private void cancelRefresh() {
		stopped = true;
		refreshHandler.removeCallbacks(refreshTask);
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		cancelRefresh();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		// Runs on every layout pass, so a missing size reports ERROR_CODE_NO_SIZE again each time
		// and keeps any refresh cancelled.
		if (adSize == null) {
			cancelRefresh();
			imageView.setVisibility(INVISIBLE);
			setBackgroundResource(0);
			if (adListener != null) {
				adListener.onAdFailToLoad(AdError.ERROR_CODE_NO_SIZE,
						AdError.ERROR_CODE_NO_SIZE.getDescription());
			}
		} else if (imageView.getMeasuredWidth() > 0) {
			// For example a 320x50 image slot in a 300-pixel-wide frame gives 320 > 300, so the ad
			// is hidden and ERROR_CODE_NO_SPACE reported instead of refreshing.
			if (imageView.getMeasuredWidth() > getMeasuredWidth()
					|| imageView.getMeasuredHeight() > getMeasuredHeight()) {
				cancelRefresh();
				imageView.setVisibility(INVISIBLE);
				setBackgroundResource(0);
				if (adListener != null) {
					adListener.onAdFailToLoad(AdError.ERROR_CODE_NO_SPACE,
							AdError.ERROR_CODE_NO_SPACE.getDescription());
				}
			} else if (stopped) {
				// A view that fits again after a cancel, such as after reattaching, resumes
				// loading only after the one-minute delay.
				scheduleRefresh(true);
			}
		}

		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		// INVISIBLE leaves any scheduled load in place; only GONE cancels it, and becoming VISIBLE
		// loads at once.
		if (visibility == GONE) {
			cancelRefresh();
		} else if (visibility == VISIBLE) {
			scheduleRefresh(false);
		}
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void setAdSize(SelfAdSize adSize) {
		this.adSize = adSize;
		if (this.adSize != null) {
			// The cast holds because addView placed the image in this FrameLayout, which gives it
			// FrameLayout.LayoutParams; the ad size is converted to pixels for the current
			// context.
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView
					.getLayoutParams();
			layoutParams.width = this.adSize.getWidthInPixels(context);
			layoutParams.height = this.adSize.getHeightInPixels(context);
			layoutParams.gravity = Gravity.CENTER;
			imageView.setLayoutParams(layoutParams);
		}
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	private Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			if (stopped) {
				return;
			}

			if (imageUrl != null && !imageUrl.isEmpty()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						Map<String, Object> map = AdFileLoader.download(imageUrl);
						// Checked again after the blocking download, since the view may have been
						// detached or hidden while it ran.
						if (stopped) {
							return;
						}

						// The download result is a map whose "file" entry is the saved image and
						// whose "error" entry is reported when no usable file came back.
						final File file = (File) map.get("file");
						if (file == null || file.length() <= 0) {
							uiHandler.post(new Runnable() {
								@Override
								public void run() {
									setBackgroundResource(0);
									imageView.setVisibility(INVISIBLE);
								}
							});
							AdError error = (AdError) map.get("error");
							notifyFailure(error);
							return;
						}

						uiHandler.post(new Runnable() {
							@Override
							public void run() {
								// Decoding happens on the main thread inside the post, only after
								// the file was found to be non-empty.
								Bitmap bitmap = AdFileLoader.decodeBitmap(file);
								imageView.setImageBitmap(bitmap);
								imageView
										.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View view) {
												if (adUrl != null
														&& !adUrl.isEmpty()) {
													Intent intent = new Intent(
															Intent.ACTION_VIEW,
															Uri.parse(adUrl));
													context.startActivity(intent);
													if (adListener != null) {
														adListener
																.onAdLeftApplication();
													}
												}
											}
										});
								// The background is set only on success and reset to none when a
								// download fails or the ad does not fit.
								setBackgroundResource(R.drawable.bg_self_full);
								imageView.setVisibility(VISIBLE);
								if (adListener != null) {
									adListener.onAdLoaded();
								}
							}
						});

					}
				}).start();
			} else {
				// A missing or empty image URL fails with ERROR_CODE_NO_FILL without any download.
				notifyFailure(AdError.ERROR_CODE_NO_FILL);
			}
		}
	};
}
