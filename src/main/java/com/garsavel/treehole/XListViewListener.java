package com.garsavel.treehole;

import com.garsavel.treehole.widget.XListView;

/**
 * Refresh and load more callbacks that do nothing, so the list does not refresh.
 */
class XListViewListener implements XListView.OnRefreshListener {
    final TreeholeActivity activity;

    XListViewListener(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }
}
