/*
 * Forwards a tap on the post guide to the hosting TreeholeActivity; any other host type makes the
 * cast throw.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.TreeholeActivity;

class PostGuideClickListener implements View.OnClickListener{
    final TabhostFragment fragment;

    PostGuideClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ((TreeholeActivity)fragment.getActivity()).onPostGuideClicked();
    }
}
