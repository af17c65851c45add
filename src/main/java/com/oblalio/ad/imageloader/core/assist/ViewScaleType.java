/*
 * Reduces an ImageView scale type to two cases: the five fit and center-inside types map to
 * FIT_INSIDE, and every other type, such as CENTER_CROP, CENTER or MATRIX, falls through to CROP.
 */
package com.oblalio.ad.imageloader.core.assist;

import android.widget.ImageView;

public enum ViewScaleType {

    FIT_INSIDE, CROP;

    public static ViewScaleType fromImageView(ImageView imageView) {
        switch (imageView.getScaleType()) {
            case CENTER_INSIDE:
            case FIT_CENTER:
            case FIT_END:
            case FIT_START:
            case FIT_XY:
                return FIT_INSIDE;
        }
        return CROP;
    }
}
