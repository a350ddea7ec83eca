/*
 * Each call only writes to android.util.Log; log and debug go at debug level, every error-style
 * call at error level.
 */
package com.common.util.log.core;

import android.util.Log;

/**
 * Stand-in for the error logging library the app was built with (not served by any registry): the one
 * ErrorLogger every caller uses, writing to android.util.Log.
 */
public class ErrorLogger {

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void log(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void exception(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    public static void logException(String tag, Throwable tr) {
        Log.e(tag, String.valueOf(tr), tr);
    }

    public static void logException(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }
}
