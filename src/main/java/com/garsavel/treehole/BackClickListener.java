/*
 * Click listener that closes the settings screen by finishing SettingActivity on any click.
 */
package com.garsavel.treehole;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final SettingActivity activity;

    BackClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
