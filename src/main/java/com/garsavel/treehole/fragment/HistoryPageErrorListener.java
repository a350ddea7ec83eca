/*
 * Error callback for a history page request: it reports the error, steps the fragment's page
 * counter back by one and stops the list's loading indicators, leaving the loading flag unchanged.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class HistoryPageErrorListener implements MessageProvider.ErrorListener {
    final HistoryFragment fragment;

    HistoryPageErrorListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int code, String msg) {
        ErrorHandler.handleErrorCode(fragment.getActivity(), code, msg);
        // The failed page is asked for again on the next load-more.
        fragment.page--;
        fragment.finishLoading();
    }
}
