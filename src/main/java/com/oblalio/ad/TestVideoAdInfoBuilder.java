/*
 * Supplies ad info for test requests without contacting a server. Build picks one of a fixed list
 * of video urls at random and fills in fixed image and background urls plus the request's reward.
 * It then reports loading through the listener. Because wifiEnabled returns false, build always
 * clears the requesting flag and posts onAdLoaded at once, without pre-caching.
 */
package com.oblalio.ad;

import android.content.Context;
import android.util.Log;

import com.danikula.videocache.CacheListener;

import java.io.File;
import java.util.Random;

class TestVideoAdInfoBuilder extends AdInfoBuilderImpl {

    private static AdInfoBuilder builder;

    /**
     * Lazily creates one shared instance with double-checked locking. The context passed on the
     * first call is the one kept; contexts from later calls are ignored.
     */
    static AdInfoBuilder getInstance(Context context) {
        if (builder == null) {
            synchronized (TestVideoAdInfoBuilder.class) {
                if (builder == null) {
                    builder = new TestVideoAdInfoBuilder(context);
                }
            }
        }

        return builder;
    }

    private TestVideoAdInfoBuilder(Context context) {
        super(context);
    }

    /**
     * Fixed pool of video urls that build chooses from.
     */
    private String[] videos = {
            "http://k.media-cdn.example/data.x/2016/8/12/10/40/39/c/0/f/b/f/c0fbfe7e46af830c64bda12534e61a6d.mp4",
            "http://k.media-cdn.example/data.x/2016/8/15/17/7/18/8/8/2/0/1/8820142b70abaf816f7543bf70f73824.mp4",
            "http://j.media-cdn.example/data.x/2016/8/19/15/48/41/9/1/8/3/8/91838f2188acf78c9cbd6a6b96a155b1.mp4",
            "http://i.media-cdn.example/data.x/2016/9/14/14/20/8/c/4/d/1/6/c4d162840055432d63950e795aaa83dc.mp4",
            "http://j.media-cdn.example/data.x/2016/8/18/14/54/39/2/5/4/f/3/254f3f839a1c55dd82dc2f77db091592.mp4",
            "http://i.media-cdn.example/data.x/2016/8/16/11/41/22/3/2/e/1/1/32e11459375a3f182137af06a4482274.mp4",
            "http://k.media-cdn.example/data.x/2016/8/16/14/30/56/4/c/b/7/e/4cb7e0542d9e667e30a29f9b314df1b4.mp4",
            "http://k.media-cdn.example/data.x/2016/10/8/16/4/34/2/b/d/8/0/2bd80bad5a4073ee04ef59638cf1faca.mp4",
            "http://i.media-cdn.example/data.x/2016/8/19/14/24/46/f/7/d/2/3/f7d2366838de2276b2c24baa0e3f4632.mp4",
    };

    @Override
    public boolean wifiEnabled() {
        return false;
    }

    @Override
    public VideoAdInfo build(AdRequest request, final AdListener listener) {
        // Sets the requesting flag before the ad is ready; both branches below reset it to false
        // before reporting loaded.
        setRequesting(true);
        VideoAdInfo adInfo = new VideoAdInfo();
        adInfo.setReward(request.getReward());
        // nextInt(length) yields 0 to length-1, so with nine urls pos is 0 through 8.
        int pos = new Random().nextInt(videos.length);
        adInfo.setVideoUrl(videos[pos]);
        Log.i(TAG, "generateSampleAdInfo: " + adInfo.getVideoUrl());
        adInfo.setImageUrl("http://www.baidu.com");
        adInfo.setBackground("http://article.fd.zol-img.com.cn/t_s500x2000/g4/M08/04/06/Cg-4WlPoSQaIJMNHAAFQxnn-qSoAAQZGQCqggkAAVDe827.jpg");
        if (wifiEnabled()) {
            // The video is pre-cached only when Wi-Fi is enabled. In that case onAdLoaded waits
            // until the cache reports 100 percent, and partial progress updates are ignored.
            VideoCacheHelper.preCache(getContext(), adInfo, new CacheListener() {
                @Override
                public void onCacheAvailable(File cacheFile, String url, int percentsAvailable) {
                    if (percentsAvailable == 100) {
                        setRequesting(false);
                        callback(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdLoaded();
                                }
                            }
                        });
                    }
                }
            });
        } else {
            setRequesting(false);
            // Without pre-caching, the ad counts as loaded right away, and the listener call is
            // handed to the base class's callback.
            callback(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onAdLoaded();
                    }
                }
            });
        }
        // The info is returned at once, before the pre-cached case reports loaded.
        return adInfo;
    }
}
