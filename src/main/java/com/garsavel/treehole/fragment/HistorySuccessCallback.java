/*
 * Answers a history page load: fills the fragment's post list through copyUserPosts, redraws, and
 * ends loading. The page number is ignored.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

class HistorySuccessCallback implements
MessageProvider.PageListener {
	
	final HistoryFragment fragment;

	HistorySuccessCallback(HistoryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onPage(int page) {

		fragment.treeholeApi.copyUserPosts(fragment.posts);
		fragment.adapter.notifyDataSetChanged();
		// loading is cleared before finishLoading so a new load can start once the indicator
		// stops.
		fragment.loading = false;
		fragment.finishLoading();
	}

}
