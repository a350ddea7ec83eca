/*
 * Account success callback for the init screen. It sends message 1 to the activity's handler, then
 * starts the treehole screen and finishes the init screen.
 */
package com.garsavel.treehole;

import android.content.Intent;

import com.garsavel.treehole.account.AccountManager;

class InitTreeholeCallback implements AccountManager.SuccessCallback {
    final InitActivity activity;

    InitTreeholeCallback(final InitActivity initActivity) {
        activity = initActivity;
    }

    @Override
    public void onSuccess() {
        activity.handler.obtainMessage(1)
                .sendToTarget();
        Intent intent = new Intent(activity, TreeholeActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
