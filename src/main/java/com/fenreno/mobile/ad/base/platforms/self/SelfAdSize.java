/*
 * Keeps an ad's size in dp and converts it to pixels with the display density, rounding to
 * nearest. For example, 100 dp at density 1.5 gives 150 px, and 50 dp at 2.625 gives 131 px.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;

/**
 * An ad's width and height in dp.
 */
public class SelfAdSize {
	private final int width;
	private final int height;

	public SelfAdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	public int getWidthInPixels(Context context) {
		return Math.round(width * context.getResources().getDisplayMetrics().density);
	}

	public int getHeightInPixels(Context context) {
		return Math.round(height * context.getResources().getDisplayMetrics().density);
	}
}
