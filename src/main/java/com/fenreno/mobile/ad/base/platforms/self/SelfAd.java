package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;

/**
 * The self-hosted ad platform.
 */
public class SelfAd {
	private static SelfAd instance;

	public enum Type {
		// Also the name of the platform's table in the ad database
		SELF("self_ad");

		private final String description;

		Type(String description) {
			this.description = description;
		}

		public String getDescription() {
			return description;
		}
	}

	public static synchronized SelfAd getInstance(Context context) {
		if (instance == null) {
			instance = new SelfAd();
		}
		return instance;
	}

	public Type getType() {
		return Type.SELF;
	}
}
