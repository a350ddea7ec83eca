/*
 * Page callback for the history list: it copies the user's posts into the fragment's posts list,
 * has the adapter redraw and stops the loading indicators.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;

class HistoryLoadListener implements MessageProvider.PageListener {
    final HistoryFragment fragment;

    HistoryLoadListener(HistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPage(int pageType) {
        // pageType 0 marks the last page and turns load-more off; the toast shows only if
        // load-more was on and the last visible row is posts.size()+1, for example row 21 with 20
        // posts.
        if (pageType == 0){
            if (fragment.listView.isLoadMoreEnabled() &&
                    fragment.listView.getLastVisiblePosition() == fragment.posts.size()+1)
                Toast.makeText(fragment.context2, "已经到底了",
                        Toast.LENGTH_SHORT).show();
            fragment.listView.setPullLoadEnabled(false);
        }

        fragment.treeholeApi.copyUserPosts(fragment.posts);
        fragment.adapter.notifyDataSetChanged();
        fragment.finishLoading();
    }
}
