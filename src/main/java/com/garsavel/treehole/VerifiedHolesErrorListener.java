package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Loading the verified holes failed: the change-hole screen closes its loading dialog and reports
 * the error.
 */
class VerifiedHolesErrorListener implements MapAuthProvider.ErrorCallback {
    final ChangeHoleActivity activity;

    VerifiedHolesErrorListener(ChangeHoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String error) {
        // A dismiss that throws is only printed, so the error below is still reported to the user.
        try {
            activity.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        ErrorHandler.handleErrorCode(activity, errorCode, error);
    }
}
