/*
 * Handles a completed hot-post fetch by copying the API's hot posts into the fragment's posts,
 * redrawing and ending loading.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class HotLoadSuccessCallback implements MessageProvider.PageListener {
    final HotPostFragment fragment;

    HotLoadSuccessCallback(HotPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPage(int count) {
        // The page count is not used; the adapter is notified only after the copy.
        fragment.treeholeApi.copyHotPosts(fragment.posts);
        fragment.adapter.notifyDataSetChanged();
        fragment.loading = false;
        fragment.finishLoading();
    }
}
