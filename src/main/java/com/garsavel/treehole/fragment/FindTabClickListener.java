/*
 * Reports a tap on the Find tab to the host activity, passing true when Find is already the
 * current tab and false otherwise; this listener does not change currentTab itself.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class FindTabClickListener implements View.OnClickListener{
    final TabhostFragment fragment;

    FindTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.currentTab == TabhostFragment.TabType.TAB_FIND) {
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onFindTabSelected(true);
        } else {
            TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
            callback.onFindTabSelected(false);
        }
    }
}
