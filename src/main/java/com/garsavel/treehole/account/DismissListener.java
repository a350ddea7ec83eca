/*
 * Click handler for the GPS dialog that dismisses it and clears DialogHelper.gpsShown so it can
 * appear again.
 */
package com.garsavel.treehole.account;

import android.app.Dialog;
import android.view.View;

final class DismissListener implements View.OnClickListener {
    final Dialog dialog;

    DismissListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        DialogHelper.gpsShown = false;
    }
}
