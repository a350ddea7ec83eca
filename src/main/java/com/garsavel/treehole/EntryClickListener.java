package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

import com.support.image.BitmapCache;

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
        BitmapCache.recycle(R.drawable.treehole_intro_3);
        BitmapCache.recycle(R.drawable.treehole_intro_2);
        BitmapCache.recycle(R.drawable.treehole_intro_1);
        Intent intent = new Intent(activity, VerifyActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

}
