package com.galrevan.common.log;

public class Log {
    /**
     * Every level is logged through android.util.Log.w under the one tag GalreVan, with the caller's
     * tag in brackets, e.g. "[Indication]msg".
     */
    public static void GalreVanLog(String TAG, String msg) {
        android.util.Log.w("GalreVan", "[" + TAG + "]" + msg);
    }

    public static void i(String TAG, String msg) {
        GalreVanLog(TAG, msg);
    }

    public static void e(String TAG, String msg) {
        GalreVanLog(TAG, msg);
    }

    public static void d(String TAG, String msg) {
        GalreVanLog(TAG, msg);
    }

    public static void v(String TAG, String msg) {
        GalreVanLog(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        GalreVanLog(TAG, msg);
    }
}
