/*
 * String-keyed in-memory bitmap store contract with put, lookup, removal, key listing and full
 * clearing.
 */
package com.oblalio.ad.imageloader.cache.memory;

import android.graphics.Bitmap;

import java.util.Collection;

public interface MemoryCache {

    boolean put(String key, Bitmap value);

    Bitmap get(String key);

    Bitmap remove(String key);

    Collection<String> keys();

    void clear();
}
