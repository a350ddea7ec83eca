/*
 * Forwards a tap on a post row to the fragment's selection listener, with the post bound at
 * construction; if no listener is set, the tap is ignored.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.entity.Post;

class PostClickListener implements View.OnClickListener{
    final Post post;
    final PostListFragment fragment;

    PostClickListener(PostListFragment fragment, Post post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        if (fragment.selectionListener != null) {
            fragment.selectionListener.onPostSelected(post);
        }
    }
}
