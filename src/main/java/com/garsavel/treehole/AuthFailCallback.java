package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * A failed verify request from the auth screen goes to the shared error handler.
 */
class AuthFailCallback implements MapAuthProvider.ErrorCallback {
    final AuthActivity activity;

    AuthFailCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String error) {
        // Unlike the holes-loading failure, no dialog is dismissed here; only the error is passed
        // on.
        ErrorHandler.handleErrorCode(activity, errorCode, error);
    }
}
