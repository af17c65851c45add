/*
 * Reasons a self ad can fail to load, each paired with readable text. The tests see them as NAME:
 * description, for example ERROR_CODE_NO_FILL: No ad to show.
 */
package com.fenreno.mobile.ad.base.internal.service;

public enum AdError {
	ERROR_CODE_NO_FILL("No ad to show"),
	ERROR_CODE_NO_SIZE("No ad size was set"),
	ERROR_CODE_NO_SPACE("The view is too small for the ad"),
	ERROR_CODE_INVALID_URL("The ad file URL is not valid"),
	ERROR_CODE_DOWNLOAD_FAILED("The ad file could not be downloaded");

	private final String description;

	AdError(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}
}
