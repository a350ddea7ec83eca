/*
 * Unlike the page listener, it never changes the load-more setting, and it clears the loading flag
 * after stopping the indicators.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Post;

/**
 * Refreshes the sink posts and puts a sink tip item in first.
 */
class SinkPostRefreshListener implements MessageProvider.PageListener {
    final SinkPostListFragment owner;

    SinkPostRefreshListener(SinkPostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPage(int pageType) {
        owner.treeholeApi.copySinkPosts(owner.posts);
        Post spt = new Post();
        spt.setSinkTip();
        owner.posts.add(0, spt);
        owner.adapter.notifyDataSetChanged();
        owner.finishLoading();
        owner.loading = false;
    }
}
