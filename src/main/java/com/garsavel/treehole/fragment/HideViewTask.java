/*
 * Runnable that makes one view INVISIBLE when run, so the view keeps its space in the layout.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class HideViewTask implements Runnable {

    final NoticeTopBarFragment owner;
    final View view;

    HideViewTask(NoticeTopBarFragment owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public void run() {
        view.setVisibility(View.INVISIBLE);
    }
}
