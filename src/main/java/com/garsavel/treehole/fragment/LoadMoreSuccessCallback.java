/*
 * Success path for loading older notices: clears the fragment's page data, redraws the list, puts
 * back the label and clears refreshing so another load can start.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.NoticeProvider;

class LoadMoreSuccessCallback implements NoticeProvider.HistoryCallback {

    final LoadMoreClickListener parent;

    LoadMoreSuccessCallback(LoadMoreClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onHistoryLoaded() {
        parent.fragment.clearPageData();
        parent.fragment.refreshView();
        parent.textView.setText("点击查看更多消息...");
        parent.fragment.refreshing = false;
    }
}
