/*
 * Compatibility success callback for startup. It logs the treehole service's user name, then sets
 * the static alreadyInitialized flag that lets InitRunnable start routing.
 */
package com.garsavel.treehole;

import android.util.Log;

import com.garsavel.treehole.account.AccountManager;

class UserNameUpdateListener implements AccountManager.SuccessCallback {
    final InitRunnable runnable;

    UserNameUpdateListener(InitRunnable initRunnable) {
        runnable = initRunnable;
    }

    @Override
    public void onSuccess() {
        Log.d("updataUserName=", runnable.activity.treeholeService.getUserName());
        InitActivity.alreadyInitialized = true;
    }
}
