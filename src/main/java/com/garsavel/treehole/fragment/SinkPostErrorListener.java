package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Reports the error and stops the indicators; the loading flag stays as it is.
 */
class SinkPostErrorListener implements MessageProvider.ErrorListener {
    final SinkPostListFragment owner;

    SinkPostErrorListener(SinkPostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.activity, code, msg);
        // The failed page is asked for again on the next load-more.
        owner.page--;
        owner.finishLoading();
    }
}
