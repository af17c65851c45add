/*
 * Reports load progress for a URI and view as a current count out of a total.
 */
package com.oblalio.ad.imageloader.core.listener;

import android.view.View;

public interface ImageLoadingProgressListener {

    void onProgressUpdate(String imageUri, View view, int current, int total);
}
