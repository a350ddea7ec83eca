/*
 * Fills the marrow list after a load, redraws the adapter, clears the loading flag and stops both
 * list indicators.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

/**
 * Loads marrow posts; a non-empty result turns load-more on.
 */
class MarrowMsgsLoadListener implements MessageProvider.PageListener {
    final MarrowMsgsFragment owner;

    MarrowMsgsLoadListener(MarrowMsgsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPage(int pageType) {
        owner.treeholeApi.copyMarrowPosts(owner.posts);

        // An empty result leaves load-more as it was rather than turning it off.
        if (owner.posts.size() > 0) {
            owner.listView.setPullLoadEnabled(true);
        }
        owner.adapter.notifyDataSetChanged();

        owner.loading = false;
        owner.finishLoading();
    }
}
