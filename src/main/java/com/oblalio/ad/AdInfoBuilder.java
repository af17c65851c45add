/*
 * Builds video ad info from a request and reports its load state.
 */
package com.oblalio.ad;

interface AdInfoBuilder {

    String TAG = AdInfoBuilder.class.getSimpleName();

    boolean isLoaded(VideoAdInfo info);

    boolean wifiEnabled();

    VideoAdInfo build(AdRequest request, AdListener listener);
}
