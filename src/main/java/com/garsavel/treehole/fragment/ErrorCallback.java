/*
 * Error listener for a BaseListFragment2 load: it passes the code and message to ErrorHandler,
 * ends the loading display and clears the fragment's loading flag.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class ErrorCallback implements MessageProvider.ErrorListener {
	final BaseListFragment2 fragment;
	ErrorCallback(BaseListFragment2 listFragment) {
		fragment = listFragment;
	}
	@Override
	public void onError(int code, String msg) {
		ErrorHandler.handleErrorCode(fragment.activity, code, msg);
		fragment.finishLoading();
		fragment.loading = false;
	}
}
