package com.garsavel.treehole;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.MessageProvider;

/**
 * Result of saving how far a live post was read when the comment screen pauses; it is only
 * logged, since the screen is leaving.
 */
class SaveLiveStatusCallback implements MessageProvider.SendListener {
    final CommentActivity activity;

    SaveLiveStatusCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ErrorLogger.info("CommentActivity", "SAVE LIVE POST READ STATUS OK");
    }

    @Override
    public void onError(int errorCode, String message) {
        // A failure is neither retried nor shown; the code and message go into one log line under
        // the CommentActivity tag.
        ErrorLogger.error("CommentActivity", "SAVE LIVE POST READ STATUS FAIL " + errorCode + " " + message);
    }
}
