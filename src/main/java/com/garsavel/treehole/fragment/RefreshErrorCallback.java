/*
 * Handles a failed topic refresh: the error code and message go to ErrorHandler with the hosting
 * activity, then loading is cleared and the indicator stopped.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class RefreshErrorCallback implements MessageProvider.ErrorListener {

	final TopicListFragment fragment;

	RefreshErrorCallback(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int code, String error) {
		ErrorHandler.handleErrorCode(fragment.activity, code, error);
		fragment.loading = false;
		fragment.finishLoading();
	}

}
