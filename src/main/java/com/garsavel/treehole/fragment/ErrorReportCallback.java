/*
 * Reports a load error through ErrorHandler and ends the loading display; unlike ErrorCallback, it
 * leaves the fragment's loading flag as it was.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class ErrorReportCallback implements MessageProvider.ErrorListener {
	final BaseListFragment2 fragment;
	ErrorReportCallback(BaseListFragment2 listFragment) {
		fragment = listFragment;
	}
	@Override
	public void onError(int code, String msg) {
		ErrorHandler.handleErrorCode(fragment.activity, code, msg);
		fragment.finishLoading();
	}
}
