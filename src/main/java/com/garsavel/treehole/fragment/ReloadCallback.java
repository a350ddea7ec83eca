/*
 * On a reload page, rebuilds a BaseListFragment2's posts from the cache for its list key. It
 * removes one-time messages, inserts the default message and adds the sink post. Then it redraws
 * the list, ends loading and clears the loading flag.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class ReloadCallback implements MessageProvider.PageListener {
	final BaseListFragment2 fragment;
	ReloadCallback(BaseListFragment2 listFragment) {
		fragment = listFragment;
	}
	@Override
	public void onPage(int page) {
		fragment.treeholeApi.loadPostsFromCache(fragment.getListKey(), fragment.posts);
		fragment.treeholeApi.removeOneTimeMessages(fragment.posts);
		fragment.treeholeApi.insertDefaultMessage(fragment.posts);
		fragment.addSinkPost();
		fragment.adapter.notifyDataSetChanged();
		fragment.finishLoading();
		fragment.loading = false;
	}
}
