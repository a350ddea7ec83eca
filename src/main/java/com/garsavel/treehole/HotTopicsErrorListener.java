package com.garsavel.treehole;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Loading the topics failed: the list keeps the cached topics and the error is reported.
 */
class HotTopicsErrorListener implements MessageProvider.ErrorListener {
    final ChooseTopicActivity activity;

    HotTopicsErrorListener(ChooseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String message) {
        // No fallback is loaded here; the code and message go to the shared handler exactly as
        // received.
        ErrorHandler.handleErrorCode(activity, errorCode, message);
    }
}
