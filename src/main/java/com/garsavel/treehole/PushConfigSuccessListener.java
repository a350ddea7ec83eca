/*
 * Push success callback for the settings screen. It only writes a fixed success line to the debug
 * log under SettingActivity's tag.
 */
package com.garsavel.treehole;

import android.util.Log;

import com.garsavel.treehole.account.PushProvider;

class PushConfigSuccessListener implements PushProvider.SuccessCallback {
    final SettingActivity activity;

    PushConfigSuccessListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess() {
        Log.d(SettingActivity.TAG, "set push config success");
    }
}
