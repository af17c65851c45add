/*
 * Tells where a displayed bitmap came from: network, disk cache or memory cache.
 */
package com.oblalio.ad.imageloader.core.assist;

public enum LoadedFrom {
    NETWORK, DISC_CACHE, MEMORY_CACHE
}
