/*
 * Shows a loaded bitmap in its target and also receives the source the bitmap came from.
 */
package com.oblalio.ad.imageloader.core.display;

import android.graphics.Bitmap;

import com.oblalio.ad.imageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

public interface BitmapDisplayer {

    void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom);
}
