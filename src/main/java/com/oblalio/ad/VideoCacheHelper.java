/*
 * Owns one shared HttpProxyCacheServer capped at 10 cached files. It prefetches ad videos on a
 * background executor by reading them fully through the proxy, so later playback via getProxyUrl
 * can be served from the cache.
 */
package com.oblalio.ad;

import android.content.Context;
import android.text.TextUtils;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

class VideoCacheHelper {
	/**
	 * volatile so the double-checked creation publishes the built server to other threads.
	 */
	private static volatile HttpProxyCacheServer cache;

	static HttpProxyCacheServer getCache(Context context) {
		if (cache == null) {
			synchronized (VideoCacheHelper.class) {
				if (cache == null) {
					cache = new HttpProxyCacheServer.Builder(context).maxCacheFilesCount(
							10).build();
				}
			}
		}
		return cache;
	}

	static void preCache(final Context context, final VideoAdInfo adInfo, final CacheListener listener) {
		ThreadPools.getVideoCacheExecutors().execute(new Runnable() {

			@Override
			public void run() {
				final HttpProxyCacheServer cache = getCache(context);
				// The listener is registered only when both it and the video URL are present.
				if(listener !=null && !TextUtils.isEmpty(adInfo.getVideoUrl())){
					cache.registerCacheListener(listener, adInfo.getVideoUrl());
				}
				InputStream is = null;
				try {
					// Reading through the proxy fills the cache
					URL url = new URL(cache.getProxyUrl(adInfo.getVideoUrl()));
					is = url.openStream();
					byte[] bytes = new byte[8 * 1024];
					// The bytes are discarded; reading to the end is what drives the proxy to
					// download and store the file.
					while (is.read(bytes) != -1) {

					}
				} catch (Exception e) {
					// Failures are only printed, and the stream is still closed in finally.
					e.printStackTrace();
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
	}
}
