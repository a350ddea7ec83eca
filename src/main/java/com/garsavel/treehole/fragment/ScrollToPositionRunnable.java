/*
 * Runnable that scrolls the callback's fragment list so the given position sits just below the
 * activity's top bar; it does nothing when the host activity is not a SerializeActivity.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.SerializeActivity;

class ScrollToPositionRunnable implements Runnable {

    final PostListCallback outer;
    final int position;

    ScrollToPositionRunnable(PostListCallback outer, int position) {
        this.outer = outer;
        this.position = position;
    }

    @Override
    public void run() {
        if (outer.fragment.getActivity() instanceof SerializeActivity){
            SerializeActivity finalActivity = (SerializeActivity) outer.fragment.getActivity();
            // The measured height is 0 before the bar is measured; with a height of 120 px, the
            // row is placed 120 px from the top.
            int topBarHeight = finalActivity.getTopBar().getMeasuredHeight();
            outer.fragment.listView.setSelectionFromTop(position,
                    topBarHeight);
        }
    }
}
