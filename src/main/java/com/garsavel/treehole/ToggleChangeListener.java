/*
 * Toggle listener made for one settings group. On each toggle, it passes its fixed group id and
 * the new on/off state to the settings activity's setGroup through the adapter.
 */
package com.garsavel.treehole;

import com.zcw.togglebutton.ToggleButton;

class ToggleChangeListener implements ToggleButton.OnToggleChanged {
    final int groupId;
    final SettingActivity.SettingAdapter settingAdapter;

    ToggleChangeListener(SettingActivity.SettingAdapter adapter,
            int groupId) {
        settingAdapter = adapter;
        this.groupId = groupId;
    }

    @Override
    public void onToggle(boolean on) {
        settingAdapter.activity.setGroup(groupId, on);
    }
}
