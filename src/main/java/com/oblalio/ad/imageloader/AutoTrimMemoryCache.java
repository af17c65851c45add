/*
 * Memory cache base that reacts to trim levels using its own size hooks: level 40 or higher clears
 * everything, 20 to 39 halves the size (current 1000 gives trimToSize(500)), and lower levels
 * change nothing.
 */
package com.oblalio.ad.imageloader;

import com.oblalio.ad.imageloader.cache.memory.MemoryCache;

abstract class AutoTrimMemoryCache implements MemoryCache, AutoMemoryTrim {

    @Override
    public void onTrimMemory(int level) {
        if (level >= 40) {
            clear();
        } else if (level >= 20) {
            trimToSize(getCurrentSize() / 2);
        }
    }
}
