/*
 * Handles a failed message request from the comment screen: the error code and message go to the
 * shared error handler, then the progress dialog is dismissed.
 */
package com.garsavel.treehole;

import android.app.Dialog;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class CommentErrorListener implements MessageProvider.ErrorListener {
    final CommentActivity activity;
    final Dialog dialog;

    CommentErrorListener(CommentActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onError(int errorCode, String message) {
        ErrorHandler.handleErrorCode(this.activity, errorCode, message);
        // Any exception from dismissing is logged rather than thrown, so the error handling above
        // has already run either way.
        try {
            this.dialog.dismiss();
        } catch (Exception e1) {
            ErrorLogger.logException("CommentActivity", "wtf", e1);
        }
    }
}
