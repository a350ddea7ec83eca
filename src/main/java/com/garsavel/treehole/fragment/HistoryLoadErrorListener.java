/*
 * Error callback for a history load: it reports the code and message through ErrorHandler with the
 * fragment's activity, clears the loading flag, then stops the list's refresh and load-more
 * indicators.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class HistoryLoadErrorListener implements MessageProvider.ErrorListener {
    final HistoryFragment fragment;


    HistoryLoadErrorListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
        ErrorHandler.handleErrorCode(fragment.getActivity(), code, msg);
        fragment.loading = false;
        fragment.finishLoading();
    }
}
