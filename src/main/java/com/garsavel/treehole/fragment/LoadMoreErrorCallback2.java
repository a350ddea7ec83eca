package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;

/**
 * A failed load-more ends the loading indicator and takes the page counter back, so the next
 * load-more asks for the failed page again.
 */
class LoadMoreErrorCallback2 implements
		MessageProvider.ErrorListener {

	final TopicListFragment fragment;

	LoadMoreErrorCallback2(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int code, String error) {
		fragment.page--;
		fragment.finishLoading();
	}

}
