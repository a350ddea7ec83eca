/*
 * Double-tap to top: a click within two seconds of the previous one smooth-scrolls the comment
 * list to its first item.
 */
package com.garsavel.treehole;

import android.view.View;

class ScrollToTopClickListener implements View.OnClickListener {

    final CommentActivity activity;

    ScrollToTopClickListener(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (Math.abs(System.currentTimeMillis() - activity.lastRefreshTime) < 2000l) {
            // Resetting to 0 makes the next click start a new pair instead of scrolling again.
            activity.lastRefreshTime = 0;
            activity.listView.smoothScrollToPosition(0);
        } else {
            activity.lastRefreshTime = System.currentTimeMillis();
        }
    }
}
