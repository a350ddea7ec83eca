package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.error.ErrorHandler;

class TopicErrorReportCallback implements MessageProvider.ErrorListener {
	final TopicMsgsFragment fragment;
	TopicErrorReportCallback(TopicMsgsFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onError(int code, String msg) {
		// Reports the error but leaves the loading flag unchanged.
		ErrorHandler.handleErrorCode(this.fragment.activity, code, msg);
		// The failed page is asked for again on the next load-more.
		this.fragment.page--;
		this.fragment.finishLoading();
	}
}
