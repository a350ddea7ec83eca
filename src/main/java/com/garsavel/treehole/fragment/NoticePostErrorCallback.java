/*
 * Reports a failed detail fetch, started by a notice tap, to the shared error handler with the
 * notice fragment's activity.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class NoticePostErrorCallback implements MessageProvider.ErrorListener {

    final NoticeItemClickListener parent;

    NoticePostErrorCallback(NoticeItemClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(int errCode, String reason) {
        ErrorHandler.handleErrorCode(parent.fragment.getActivity(), errCode, reason);
    }
}
