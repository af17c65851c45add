/*
 * Fetches a video ad from the server through a lazily created singleton builder. build posts
 * device info synchronously on the calling thread; an OK response becomes a VideoAdInfo carrying
 * the request's reward, and the listener is notified via callback. Failures map to error codes: 2
 * for no network or transport and TLS exceptions, 0 for JSON errors and non-OK responses, and 3
 * when the response status is -1. Every failure path clears the requesting flag and returns
 * whatever super.build returns.
 */
package com.oblalio.ad;

import android.content.Context;

import com.oblalio.ad.http.HttpExecutor;
import com.oblalio.ad.http.HttpResponse;
import com.oblalio.ad.http.HttpUtil;
import com.oblalio.ad.util.Hlog;

import java.io.IOException;
import java.net.MalformedURLException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;

import org.json.JSONException;

class VideoAdInfoBuilder extends AdInfoBuilderImpl {
	private static AdInfoBuilder builder;

	/**
	 * The context of the first caller is the one the single instance keeps.
	 */
	static AdInfoBuilder getInstance(Context context) {
		if (builder == null) {
			synchronized (VideoAdInfoBuilder.class) {
				if (builder == null) {
					builder = new VideoAdInfoBuilder(context);
				}
			}
		}
		return builder;
	}

	private VideoAdInfoBuilder(Context context) {
		super(context);
	}

	@Override
	public VideoAdInfo build(final AdRequest request, final AdListener listener) {
		if (networkEnabled()) {
			setRequesting(true);
			try {
				HashMap<String, Object> params = new HashMap<String, Object>();
				params.put("package_name", MobileAds.getDeviceInfo().packageName);// 接入方包名。
				params.put("did", MobileAds.getDeviceInfo().did);// 设备唯一标识号。
				params.put("device_info", MobileAds.getDeviceInfo().toJSON().toString());// 设备信息。
				String returnStr = HttpExecutor.sPost(HttpUtil.FETCH_VIDEO_AD, params, false);
				final HttpResponse response = new HttpResponse(returnStr, false);
				Hlog.i(String.valueOf(response));
				if (response.isOk()) {
					VideoAdInfo info = new VideoAdInfo();
					// The reward comes from the request, not from the server response.
					info.setReward(request.getReward());
					info.fromJSON(response.getContent());
					// Cleared here because the success path returns before the shared reset below.
					setRequesting(false);
					callback(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								listener.onAdLoaded();
							}
						}
					});
					return info;
				} else {
					callback(new Runnable() {

						@Override
						public void run() {
							if (listener != null) {
								// A status of -1 maps to code 3; any other non-OK status maps to
								// 0.
								listener.onAdFailedToLoad(response.getStatus() == -1 ? 3 : 0);
							}
						}
					});
				}
			} catch (KeyManagementException e) {
				e.printStackTrace();
				callback(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onAdFailedToLoad(2);
						}
					}
				});
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
				callback(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onAdFailedToLoad(2);
						}
					}
				});
			} catch (MalformedURLException e) {
				e.printStackTrace();
				callback(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onAdFailedToLoad(2);
						}
					}
				});
			} catch (IOException e) {
				e.printStackTrace();
				callback(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onAdFailedToLoad(2);
						}
					}
				});
			} catch (JSONException e) {
				e.printStackTrace();
				callback(new Runnable() {

					@Override
					public void run() {
						if (listener != null) {
							listener.onAdFailedToLoad(0);
						}
					}
				});
			}
		} else {
			callback(new Runnable() {

				@Override
				public void run() {
					if (listener != null) {
						listener.onAdFailedToLoad(2);
					}
				}
			});
		}
		// Every path except success reaches this point, including the no-network branch.
		setRequesting(false);
		return super.build(request, listener);
	}

}
