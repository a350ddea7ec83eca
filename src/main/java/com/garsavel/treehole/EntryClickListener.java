package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

/**
 * Leaves the intro for verification; the intro bitmaps are freed when the intro is destroyed.
 */
class EntryClickListener implements View.OnClickListener {
    final EntryActivity activity;

    EntryClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, VerifyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
