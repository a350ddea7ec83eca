/*
 * Logs a SEND_PAGE_EVENT analytics event, then hands the post-button tap to the host activity's
 * onPostGuideClicked callback.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class PostTabClickListener implements View.OnClickListener {
    final TabhostFragment fragment;

    PostTabClickListener(TabhostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "SEND_PAGE_EVENT");
        ((TabhostFragment.TabhostCallback)fragment.activity).onPostGuideClicked();
    }
}
