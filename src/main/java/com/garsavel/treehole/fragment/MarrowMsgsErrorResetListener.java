/*
 * Error callback for a marrow load: it shows the error through ErrorHandler with the owner's
 * activity, clears the loading flag and stops the list's refresh and load-more indicators.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class MarrowMsgsErrorResetListener implements MessageProvider.ErrorListener {
    final MarrowMsgsFragment owner;

    MarrowMsgsErrorResetListener(MarrowMsgsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.activity, code, msg);
        owner.loading = false;
        owner.finishLoading();
    }
}
