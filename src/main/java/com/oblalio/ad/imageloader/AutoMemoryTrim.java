/*
 * Contract for caches that report their current size and can shrink in response to memory
 * pressure.
 */
package com.oblalio.ad.imageloader;

interface AutoMemoryTrim {

    int getCurrentSize();

    void onTrimMemory(int level);

    void trimToSize(int maxSize);
}
