/*
 * Hides the comment activity's guide text when run, and must run on the UI thread because it
 * changes a view.
 */
package com.garsavel.treehole;

import android.view.View;

class HideViewTask implements Runnable {
    
    final CommentActivity activity;

    HideViewTask(CommentActivity commentActivity) {
        this.activity = commentActivity;
    }

    @Override
    public void run() {
        activity.guideText.setVisibility(View.GONE);
    }

}
