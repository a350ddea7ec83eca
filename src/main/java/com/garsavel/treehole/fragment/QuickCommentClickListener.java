/*
 * On a quick-comment tap, logs a QUICK_COMMENT event and scrolls the list so position index + 1
 * sits at the top when that position exists. It then reports the post to the fragment as clicked.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.entity.Post;
import com.umeng.analytics.MobclickAgent;

class QuickCommentClickListener implements View.OnClickListener {

    final PostListFragment fragment;
    final Post post;
    final int index;

    QuickCommentClickListener(PostListFragment fragment, int index, Post post) {
        this.fragment = fragment;
        this.index = index;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        MobclickAgent.onEvent(fragment.getActivity(), "QUICK_COMMENT");

        int num = index + 1;
        // Example: index 4 selects position 5 only when listView holds more than 5 items;
        // otherwise the list stays put and the click still goes through.
        if (num >= 0 && num < fragment.listView.getCount()) {
            fragment.listView.setSelection(num);
        }

        fragment.notifyPostClick(post);
    }
}
