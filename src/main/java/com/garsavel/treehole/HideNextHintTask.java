/*
 * Runnable posted by the page-change handler one second after the next-page hint appears; it hides
 * that guide text again.
 */
package com.garsavel.treehole;

import android.view.View;

class HideNextHintTask implements Runnable {

    final PageChangeHandler pageHandler;

    HideNextHintTask(PageChangeHandler pageHandler) {
        this.pageHandler = pageHandler;
    }

    @Override
    public void run() {
        this.pageHandler.activity.guideText.setVisibility(View.GONE);
    }
}
