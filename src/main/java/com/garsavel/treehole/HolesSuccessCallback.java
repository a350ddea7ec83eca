package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;

/**
 * The verified holes have arrived: the auth screen lists them, sizes the list to its rows, shows
 * the auth state and closes its progress dialog.
 */
class HolesSuccessCallback implements MapAuthProvider.VerifyCallback {
    final AuthActivity activity;

    HolesSuccessCallback(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify() {
        activity.verifiedHoles = activity.userService.getVerifiedHolesList();
        activity.schoolAdapter.notifyDataSetChanged();
        // Runs after the data change, so the list height is measured from the new rows.
        activity.fitListHeight(activity.alreadyList);
        activity.updateAuthUi();
        try {
            // The dialog closes last, after the list and auth state are updated; a failing dismiss
            // is only printed.
            activity.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
