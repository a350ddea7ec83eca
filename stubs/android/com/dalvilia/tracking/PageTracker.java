/*
 * Each call only writes a debug line to android.util.Log under the tag PageTracker; nothing is
 * kept or sent, so the duration calls measure nothing.
 */
package com.dalvilia.tracking;

import android.util.Log;

/**
 * Stand-in for the second analytics SDK the app reports page views and events to (not served by any registry;
 * static calls with no Context): every call is written to android.util.Log and nothing is sent.
 */
public class PageTracker {

    private static final String TAG = "PageTracker";

    public static void start() {
        Log.d(TAG, "start");
    }

    public static void onPageStart(String page) {
        Log.d(TAG, "page start " + page);
    }

    public static void onPageEnd(String page) {
        Log.d(TAG, "page end " + page);
    }

    public static void onPageView(String page) {
        Log.d(TAG, "page view " + page);
    }

    public static void trackPage(String page) {
        Log.d(TAG, "page view " + page);
    }

    public static void beginDuration(String name) {
        Log.d(TAG, "duration begin " + name);
    }

    public static void endDuration(String name) {
        Log.d(TAG, "duration end " + name);
    }

    public static void track(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void track(String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }

    public static void trackEvent(String event) {
        Log.d(TAG, "event " + event);
    }

    public static void trackEvent(String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }

    public static void onEvent(String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }

    public static void trackLabeledEvent(String event, String label) {
        Log.d(TAG, "event " + event + " " + label);
    }

    public static void trackEventWithId(String event, String id) {
        Log.d(TAG, "event " + event + " " + id);
    }

    public static void trackPostEvent(String event, String postId) {
        Log.d(TAG, "event " + event + " " + postId);
    }
}
