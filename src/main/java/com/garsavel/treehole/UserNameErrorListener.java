/*
 * Compatibility error callback for startup. It shows the tip dialog, sets loadingShown so
 * InitRunnable will not start the treehole, and sets the static alreadyInitialized flag so routing
 * can continue.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.DialogHelper;

class UserNameErrorListener implements AccountManager.ErrorCallback {
    final InitRunnable runnable;

    UserNameErrorListener(InitRunnable initRunnable) {
        runnable = initRunnable;
    }

    @Override
    public void onError(int stCode, String errorMessage) {
        DialogHelper.showTipDialog(runnable.activity);
        runnable.activity.loadingShown = true;
        InitActivity.alreadyInitialized = true;
    }
}
