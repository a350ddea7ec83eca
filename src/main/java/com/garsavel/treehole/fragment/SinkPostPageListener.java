/*
 * Page callback for the sink list: it copies the sink posts into the list, inserts a new sink-tip
 * Post at index 0, redraws the adapter and stops the loading indicators, leaving the loading flag
 * unchanged.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Post;

/**
 * Only the last page disables load-more.
 */
class SinkPostPageListener implements MessageProvider.PageListener {
    final SinkPostListFragment owner;

    SinkPostPageListener(SinkPostListFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPage(int pageType) {
        // On the last page the toast shows every time, without checking whether load-more was on,
        // and load-more is turned off.
        if (pageType == 0) {
            Toast.makeText(owner.context2, "已经到底了",
                    Toast.LENGTH_SHORT).show();
            owner.listView.setPullLoadEnabled(false);
        }
        owner.treeholeApi.copySinkPosts(owner.posts);
        Post spt = new Post();
        spt.setSinkTip();
        // Inserted after the copy, so after this call the tip is item 0 of the adapter's data.
        owner.posts.add(0, spt);
        owner.adapter.notifyDataSetChanged();
        owner.finishLoading();
    }
}
