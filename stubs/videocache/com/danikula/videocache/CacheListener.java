/*
 * Stand-in for the video cache library the SDK was written against, which no registry serves.
 * Written from the SDK's own calls: see HttpProxyCacheServer.
 */
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    /**
     * percentsAvailable reaches 100 once the whole file is cached.
     */
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
