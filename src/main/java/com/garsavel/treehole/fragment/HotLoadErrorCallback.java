/*
 * Handles a failed hot-post fetch for HotPostFragment: it reports the error to the activity and
 * ends the loading state.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class HotLoadErrorCallback implements MessageProvider.ErrorListener {
    final HotPostFragment fragment;

    HotLoadErrorCallback(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errCode, String reason) {
        ErrorHandler.handleErrorCode(fragment.activity, errCode, reason);
        // Clearing loading mirrors the success path, so either outcome leaves the fragment in the
        // same idle state.
        fragment.loading = false;
        fragment.finishLoading();
    }
}
