/*
 * Account error callback for the init screen. It ignores the code and message, sends message 1 to
 * the activity's handler, clears the treehole service's session, then starts verification and
 * finishes the init screen.
 */
package com.garsavel.treehole;

import android.content.Intent;

import com.garsavel.treehole.account.AccountManager;

class InitVerifyCallback implements AccountManager.ErrorCallback {
    final InitActivity activity;

    InitVerifyCallback(final InitActivity initActivity) {
        activity = initActivity;
    }

    @Override
    public void onError(final int stCode, final String errorMessage) {
        activity.handler.obtainMessage(1)
                .sendToTarget();
        activity.treeholeService.clearSession();
        Intent intent = new Intent(activity, VerifyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
