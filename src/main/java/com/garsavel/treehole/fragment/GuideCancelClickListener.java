/*
 * Dismisses the post guide on tap through hidePostGuide, which also turns the guide off in
 * GuideManager.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class GuideCancelClickListener implements View.OnClickListener {
    final TabhostFragment fragment;

    GuideCancelClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.hidePostGuide();
    }
}
