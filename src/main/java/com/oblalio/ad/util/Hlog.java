package com.oblalio.ad.util;

/**
 * Every method body is empty, so no log output is produced at any level. The one-argument forms
 * pass TAG as the hint.
 */
public class Hlog {

    // 输出log配置
    public static final String TAG = "WemeAd";
    public static final String FILE_NAME_DEFAULT = "default";

    public static void println(String log) {
        println(TAG, log);
    }

    public static void println(String hint, String log) {
    }

    public static void v(String log) {
        v(TAG, log);
    }

    public static void v(String hint, String log) {
    }

    public static void d(String log) {
        d(TAG, log);
    }

    public static void d(String hint, String log) {
    }

    public static void i(String log) {
        i(TAG, log);
    }

    public static void i(String hint, String log) {
    }

    public static void w(String log) {
        w(TAG, log);
    }

    public static void w(String hint, String log) {
    }

    public static void e(String log) {
        e(TAG, log);
    }

    public static void e(String hint, String log) {
    }

}
