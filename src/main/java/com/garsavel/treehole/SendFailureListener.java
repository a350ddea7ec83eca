/*
 * Publish error callback for the send screen. After the shared ErrorHandler gets the code and
 * message, it re-enables the send button and send text, restores the send label, and shows a short
 * send-failure toast.
 */
package com.garsavel.treehole;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class SendFailureListener implements MessageProvider.PublishListener {
    final SendActivity activity;

    SendFailureListener(SendActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error,
            String errorMsg) {
        ErrorHandler.handleErrorCode(activity,
                error, errorMsg);
        activity.sendButton.setEnabled(true);
        activity.sendText.setEnabled(true);
        activity.sendText.setText(R.string.send);
        Toast.makeText(activity,
                R.string.send_failure,
                Toast.LENGTH_SHORT).show();
    }
}
