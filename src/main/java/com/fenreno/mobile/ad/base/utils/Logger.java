/*
 * Formats a message with String.format and writes it to the Android error log under the AdBase
 * tag.
 */
package com.fenreno.mobile.ad.base.utils;

import android.util.Log;

public class Logger {
	private static final String TAG = "AdBase";

	public static void e(String format, Object... args) {
		Log.e(TAG, String.format(format, args));
	}
}
