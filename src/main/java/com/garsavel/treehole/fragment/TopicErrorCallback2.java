/*
 * Error listener for TopicMsgsFragment: it hands the code and message to ErrorHandler, clears the
 * loading flag and then ends the loading display.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class TopicErrorCallback2 implements MessageProvider.ErrorListener {
	final TopicMsgsFragment fragment;
	TopicErrorCallback2(TopicMsgsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onError(int code, String msg) {
		ErrorHandler.handleErrorCode(this.fragment.activity, code, msg);
		this.fragment.loading = false;
		this.fragment.finishLoading();
	}
}
