/*
 * Transforms a bitmap, returning the result to use in its place.
 */
package com.oblalio.ad.imageloader.core.process;

import android.graphics.Bitmap;

public interface BitmapProcessor {

    Bitmap process(Bitmap bitmap);
}
