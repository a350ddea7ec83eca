package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

/**
 * A failed load-more only ends the loading indicator. The page counter stays advanced.
 */
class LoadMoreErrorCallback2 implements
		MessageProvider.ErrorListener {

	final TopicListFragment fragment;

	LoadMoreErrorCallback2(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int code, String error) {
		fragment.finishLoading();
	}

}
