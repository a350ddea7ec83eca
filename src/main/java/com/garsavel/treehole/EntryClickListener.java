package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

import com.treehole.share.BitmapUtils;

/**
 * Leaves the intro for verification, freeing the intro bitmaps first.
 */
class EntryClickListener implements View.OnClickListener {
    final EntryActivity activity;

    EntryClickListener(EntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Recycled before leaving, since this screen does not use them again.
        BitmapUtils.recycle(R.drawable.treehole_intro_3);
        BitmapUtils.recycle(R.drawable.treehole_intro_2);
        BitmapUtils.recycle(R.drawable.treehole_intro_1);
        Intent intent = new Intent(activity, VerifyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
