package com.fenreno.mobile.ad.base.platforms.self;

import com.fenreno.mobile.ad.base.api.AdListener;
import com.fenreno.mobile.ad.base.internal.service.AdError;
import com.oblalio.ad.Await;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Records what an app hears from a self ad, in order.
 */
class Recorder implements AdListener {

	final List<String> heard = new CopyOnWriteArrayList<String>();

	public void onAdLoaded() {
		heard.add("loaded");
	}

	public void onAdFailToLoad(AdError error, String description) {
		heard.add(error + ": " + description);
	}

	public void onAdOpened() {
		heard.add("opened");
	}

	public void onAdLeftApplication() {
		heard.add("left");
	}

	/** Waits for the next callback and takes it. */
	String next() throws Exception {
		return Await.next(heard);
	}
}
