/*
 * Push status callback for the settings screen. It replaces the activity's switch-state map, keyed
 * by integer, with the new one, and notifies the adapter only if the adapter already exists, so
 * the list redraws from the new map.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.PushProvider;

import java.util.Map;

class SettingsChangeListener implements PushProvider.PushStatusCallback {
    final SettingActivity activity;

    SettingsChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(
            Map<Integer, Boolean> switchStates) {
        activity.switchStates = switchStates;
        if (activity.adapter != null) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
