/*
 * Success callback for the detail fetch started by a notice tap; onPage does nothing because the
 * tap has already opened the comment screen.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class NoticePostLoadCallback implements MessageProvider.PageListener {

    final NoticeItemClickListener parent;

    NoticePostLoadCallback(NoticeItemClickListener parent) {
        this.parent =parent;
    }

    @Override
    public void onPage(int count) {
    }
}
