/*
 * Handles a successful topic refresh: copies the provider's topics into the fragment list,
 * redraws, clears loading and stops the indicator.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class RefreshSuccessCallback implements
		MessageProvider.PageListener {

	final TopicListFragment fragment;

	RefreshSuccessCallback(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPage(int page) {
		fragment.userService.copyTopics(fragment.topics);
		fragment.adapter.notifyDataSetChanged();
		fragment.loading = false;
		fragment.finishLoading();
	}

}
