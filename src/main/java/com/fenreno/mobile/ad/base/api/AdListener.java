package com.fenreno.mobile.ad.base.api;

import com.fenreno.mobile.ad.base.internal.service.AdError;

/**
 * What an app hears from a self ad. Callbacks arrive on the main thread.
 */
public interface AdListener {

	void onAdLoaded();

	void onAdFailToLoad(AdError error, String description);

	void onAdOpened();

	void onAdLeftApplication();
}
