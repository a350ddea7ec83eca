package com.umeng.socialize.utils;

/**
 * Stand-in for the Umeng social share SDK's utils.Log (not served by any registry): writes to
 * android.util.Log.
 */
public class Log {

    public static void d(String tag, String msg) {
        android.util.Log.d(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        android.util.Log.e(tag, msg, tr);
    }
}
