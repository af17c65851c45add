/*
 * Gates every log call on one flag. Each two-argument method checks AppDefine.APP_DEBUG_SWITCH
 * itself, and each one-argument method only forwards to its two-argument form.
 */
package com.oblalio.ad.util;

import android.util.Log;

import com.oblalio.ad.AppDefine;

/**
 * Writes through android.util.Log only while AppDefine.APP_DEBUG_SWITCH is on. The one-argument
 * forms pass TAG as the hint.
 */
public class Hlog {

    // 输出log配置
    public static final String TAG = "WemeAd";
    public static final String FILE_NAME_DEFAULT = "default";

    public static void println(String log) {
        println(TAG, log);
    }

    public static void println(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            // Unlike the level methods, this writes through Log.println with a fixed INFO
            // priority, so its output has the same level as i().
            Log.println(Log.INFO, hint, log);
        }
    }

    public static void v(String log) {
        v(TAG, log);
    }

    public static void v(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            Log.v(hint, log);
        }
    }

    public static void d(String log) {
        d(TAG, log);
    }

    public static void d(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            Log.d(hint, log);
        }
    }

    public static void i(String log) {
        i(TAG, log);
    }

    public static void i(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            Log.i(hint, log);
        }
    }

    public static void w(String log) {
        w(TAG, log);
    }

    public static void w(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            Log.w(hint, log);
        }
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void e(String hint, String log) {
        if (AppDefine.APP_DEBUG_SWITCH) {
            Log.e(hint, log);
        }
    }

}
