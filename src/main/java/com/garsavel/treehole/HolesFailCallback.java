package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Loading the verified holes failed: the auth screen closes its progress dialog and reports the
 * error.
 */
class HolesFailCallback implements MapAuthProvider.ErrorCallback {
    final AuthActivity activity;

    HolesFailCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String error) {
        // Caught so that a dismiss which throws, for example after the screen has gone, still lets
        // the error be reported.
        try {
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorHandler.handleErrorCode(activity, errorCode, error);
    }
}
