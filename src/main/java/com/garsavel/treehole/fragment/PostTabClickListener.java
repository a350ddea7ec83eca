package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.a.b_2;

/**
 * Sends an analytics event, then opens posting through the same callback that the post guide uses.
 */
class PostTabClickListener implements View.OnClickListener {
    final TabhostFragment fragment;

    PostTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        b_2.c(fragment.getActivity(), "SEND_PAGE_EVENT");
        ((TabhostFragment.TabhostCallback)fragment.activity).onPostGuideClicked();
    }
}
