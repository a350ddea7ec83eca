/*
 * Runnable that hides the comment screen's upgrade guide text when it runs.
 */
package com.garsavel.treehole;

import android.view.View;

class HideHintTask implements Runnable {
    final CommentActivity activity;

    HideHintTask(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.upgradeGuideText
                .setVisibility(View.GONE);
    }
}
