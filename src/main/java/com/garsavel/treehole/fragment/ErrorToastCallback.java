/*
 * Forwards publish errors from the post fragment to ErrorHandler, together with the fragment's
 * stored activity, the error code and the message.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class ErrorToastCallback implements MessageProvider.PublishListener {
	final AbstractPostFragment fragment;

	ErrorToastCallback(AbstractPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(int errorCode, String errorMsg) {
		ErrorHandler.handleErrorCode(fragment.activity, errorCode, errorMsg);
	}
}
