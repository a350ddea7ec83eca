/*
 * Push error callback for the settings screen. It writes a fixed failure line to the debug log and
 * ignores both the error code and the provider's message.
 */
package com.garsavel.treehole;

import android.util.Log;

import com.garsavel.treehole.account.PushProvider;

class PushConfigFailListener implements PushProvider.ErrorCallback {
    final SettingActivity activity;

    PushConfigFailListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int error,
            String errorMsg) {
        Log.d(SettingActivity.TAG, "set push config ail");
    }
}
