package com.oblalio.ad.util;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.atomic.AtomicInteger;

public class ResourceUtils {

    // Ids from 1 upwards stay clear of the 0x7f... ids that aapt gives resources.
    private static final AtomicInteger nextViewId = new AtomicInteger(1);

    public static int dp2px(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * The named file under assets as a drawable, or null when it can't be read.
     */
    public static Drawable fromAssets(Context context, String name) {
        InputStream is = null;
        try {
            is = context.getAssets().open(name);
            return new BitmapDrawable(context.getResources(), is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static int generateViewId() {
        return nextViewId.getAndIncrement();
    }
}
