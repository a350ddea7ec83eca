/*
 * Answers a load-more request for TopicListFragment: copies the provider's topics into the list,
 * redraws, and ends loading. A page value of 0 also stops further load-more.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.MessageProvider;

class LoadMoreSuccessCallback2 implements
		MessageProvider.PageListener {

	final TopicListFragment fragment;

	LoadMoreSuccessCallback2(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPage(int page) {
		if (page == 0) {
			if (fragment.listView.isLoadingMore()) {
				// topics still holds the old list here; the last visible position equal to
				// topics.size() + 1 means the user has scrolled to the end, so an end-of-list
				// toast is shown.
				if (fragment.listView.getLastVisiblePosition() == fragment.topics.size() + 1) {
					Toast.makeText(fragment.getActivity(), "已经到底了",
							Toast.LENGTH_SHORT).show();
				}
			}
			fragment.listView.stopLoadMore();
		}
		fragment.userService.copyTopics(fragment.topics);
		fragment.adapter.notifyDataSetChanged();
		fragment.finishLoading();
	}

}
