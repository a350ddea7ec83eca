package com.garsavel.treehole;

import android.os.Bundle;

/**
 * Registered by CommentActivity under its tag; a bundle sent to that tag redraws the post from
 * memory.
 */
class CommentAuthCallback implements TreeholeApplication.BundleListener {
    final CommentActivity activity;

    CommentAuthCallback(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBundle(Bundle bundle) {
        // What the bundle holds is ignored; any bundle sent to this tag causes the same redraw.
        activity.refreshUi();
    }
}
