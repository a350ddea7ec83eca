/*
 * Click handler for the notice list's load-more row: it changes the row label and asks the notice
 * service for older notices, with callbacks that hold this listener.
 */
package com.garsavel.treehole.fragment;

import android.view.View;
import android.widget.TextView;

class LoadMoreClickListener implements View.OnClickListener {

    final NoticeFragment fragment;
    final TextView textView;

    LoadMoreClickListener(NoticeFragment fragment, TextView textView) {
        this.fragment = fragment;
        this.textView = textView;
    }

    @Override
    public void onClick(View view) {
        textView.setText("正在玩命加载中...");
        // The fragment's refreshing flag keeps a second request from starting while one runs; the
        // label changes on every click.
        if (!fragment.refreshing) {
            fragment.refreshing = true;
            fragment.getNoticeService().fetchHistoryNotices(
                    new LoadMoreSuccessCallback(this),
                    new LoadMoreErrorCallback(this));
        }
    }
}
