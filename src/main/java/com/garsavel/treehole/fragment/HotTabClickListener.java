/*
 * Reports a tap on the Hot tab to the host activity, passing true when Hot is already the current
 * tab and false otherwise; this listener does not change currentTab itself.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class HotTabClickListener implements View.OnClickListener{
    final TabhostFragment fragment;

    HotTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentTab == TabhostFragment.TabType.TAB_HOT) {
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onHotTabSelected(true);
        } else {
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onHotTabSelected(false);
        }
    }
}
