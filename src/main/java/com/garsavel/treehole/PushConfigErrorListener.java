/*
 * Push error callback for the settings screen. It writes the provider's error message to the debug
 * log under SettingActivity's tag and ignores the numeric code.
 */
package com.garsavel.treehole;

import android.util.Log;

import com.garsavel.treehole.account.PushProvider;

class PushConfigErrorListener implements PushProvider.ErrorCallback {
    final SettingActivity activity;

    PushConfigErrorListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error,
            String errorMsg) {
        Log.d(SettingActivity.TAG, errorMsg);
    }
}
