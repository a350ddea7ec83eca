/*
 * Runnable posted by BaseListFragment.onLoadMore; it calls loadData with page type 1, the
 * load-more code.
 */
package com.garsavel.treehole.fragment;

class ListLoadMoreRunnable implements Runnable {
    final BaseListFragment fragment;

    ListLoadMoreRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(1);
    }
}
