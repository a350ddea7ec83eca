/*
 * Reports a Notice tab tap to the host activity, then clears the new-system-notice flag that
 * updateNoticeBadge reads for the red dot.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class NoticeTabClickListener implements View.OnClickListener{
    final TabhostFragment fragment;

    NoticeTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        TabhostFragment.TabhostCallback callback = (TabhostFragment.TabhostCallback)fragment.activity;
        callback.onNoticeTabClicked();

        fragment.noticeManager.setHasNewSystemNotice(false);
    }
}
