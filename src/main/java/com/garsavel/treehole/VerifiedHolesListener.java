package com.garsavel.treehole;

import com.garsavel.treehole.account.MapAuthProvider;

/**
 * The verified holes have arrived: the change-hole screen lists them under its first group and
 * closes its loading dialog.
 */
class VerifiedHolesListener implements MapAuthProvider.VerifyCallback {
    final ChangeHoleActivity activity;

    VerifiedHolesListener(ChangeHoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVerify() {
        activity.verifiedHoles = activity.holeService.getVerifiedHolesList();
        // The adapter is notified once the field holds the new list; the dialog closes last, and a
        // failing dismiss is only printed.
        activity.holeAdapter.notifyDataSetChanged();
        try {
            activity.loadingDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
