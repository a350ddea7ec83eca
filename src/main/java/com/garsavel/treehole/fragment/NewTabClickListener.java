/*
 * Reports taps on the New tab to the host activity, with true when New is already current, and
 * also detects a double tap. Only taps made while New is current are timed.
 */
package com.garsavel.treehole.fragment;

import android.os.SystemClock;
import android.view.View;

class NewTabClickListener implements View.OnClickListener{
    final TabhostFragment fragment;
    long [] tapTimes = new long[2];

    NewTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentTab == TabhostFragment.TabType.TAB_NEW) {
            // Two taps within 500 ms on the already selected tab count as a double tap
            System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
            tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
            // Example: taps at uptime 1000 and 1300 leave tapTimes [1000, 1300]. Since 1000 >=
            // 1300 - 500, onNewTabDoubleTap fires, and onNewTabSelected(true) still follows.
            if (tapTimes[0] >= SystemClock.uptimeMillis() - 500) {
                TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
                callback.onNewTabDoubleTap();
            }
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onNewTabSelected(true);
        } else {
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onNewTabSelected(false);
        }
    }
}
