/*
 * Error callback for a sink list load: it reports the error through ErrorHandler, stops the list's
 * loading indicators and clears the loading flag. When posts is empty, the branch also runs the
 * same report and reset steps first.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class SinkPostLoadErrorListener implements MessageProvider.ErrorListener {

    final SinkPostListFragment owner;

    SinkPostLoadErrorListener(SinkPostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.activity, code, msg);
        if (owner.posts.size() == 0) {
            ErrorHandler.handleErrorCode(owner.activity, code, msg);
            owner.finishLoading();
            owner.loading = false;
        }
        owner.finishLoading();
        owner.loading = false;
    }
}
