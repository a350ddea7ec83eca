/*
 * Push success callback for the client-id update. It logs the success, then clears the treehole
 * activity's needs-client-id-update flag through its feature toggle.
 */
package com.garsavel.treehole;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.PushProvider;

class ClientIdUpdateListener implements PushProvider.SuccessCallback {

    final TreeholeActivity activity;

    ClientIdUpdateListener(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        ErrorLogger.info("TreeholeActivity", "update clientId success");
        activity.featureToggle.setNeedsClientIdUpdate(false);
    }

}
