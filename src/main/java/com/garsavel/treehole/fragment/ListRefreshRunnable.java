/*
 * Runnable posted by BaseListFragment.onRefresh; it calls loadData with page type 0 for a refresh.
 */
package com.garsavel.treehole.fragment;

class ListRefreshRunnable implements Runnable {
    final BaseListFragment fragment;

    ListRefreshRunnable(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.loadData(0);
    }
}
