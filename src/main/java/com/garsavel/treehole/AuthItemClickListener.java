package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * A row of the verified-hole list opens the change-hole screen, where a hole is picked.
 */
class AuthItemClickListener implements AdapterView.OnItemClickListener {
    final AuthActivity activity;

    AuthItemClickListener(AuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is ignored: every row opens the same screen, and this screen stays
        // open beneath it.
        activity.startActivity(new Intent(activity, ChangeHoleActivity.class));
    }
}
