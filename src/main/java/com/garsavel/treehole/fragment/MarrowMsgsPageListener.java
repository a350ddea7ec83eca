/*
 * Page callback for the marrow list: it sets load-more from the page type, copies the marrow posts
 * into the list, redraws the adapter and stops the loading indicators, without touching the
 * loading flag.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;

class MarrowMsgsPageListener implements MessageProvider.PageListener {
    final MarrowMsgsFragment owner;

    MarrowMsgsPageListener(MarrowMsgsFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPage(int pageType) {
        // 0 marks the last page and turns load-more off, with the end-of-list toast only if
        // load-more had been on; a positive type turns it on; a negative type leaves it as it is.
        if (pageType == 0) {
            if (owner.listView.isLoadMoreEnabled()) {
                Toast.makeText(owner.getActivity(), "已经到底了",
                        Toast.LENGTH_SHORT).show();
            }
            owner.listView.setPullLoadEnabled(false);
        } else if (pageType > 0) {
            owner.listView.setPullLoadEnabled(true);
        }

        owner.treeholeApi.copyMarrowPosts(owner.posts);
        owner.adapter.notifyDataSetChanged();
        owner.finishLoading();
    }
}
