package com.garsavel.treehole;

import com.garsavel.treehole.widget.XListView;

/**
 * Scroll-up and scroll-down callbacks of the lists that do nothing.
 */
class XListViewListener implements XListView.OnRefreshListener {
    final TreeholeActivity activity;

    XListViewListener(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    /** Called when the notice tab opens; the listener keeps no scroll state, so there is nothing to reset. */
    void resetRefresh() {
    }
}
