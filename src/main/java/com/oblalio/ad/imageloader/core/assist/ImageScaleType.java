/*
 * Decoding scale strategies a caller can choose for loaded images.
 */
package com.oblalio.ad.imageloader.core.assist;

public enum ImageScaleType {

    NONE,

    NONE_SAFE,

    IN_SAMPLE_POWER_OF_2,

    IN_SAMPLE_INT,

    EXACTLY,

    EXACTLY_STRETCHED
}
