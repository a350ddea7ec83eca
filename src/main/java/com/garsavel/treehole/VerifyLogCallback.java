package com.garsavel.treehole;

import android.util.Log;

import com.garsavel.treehole.account.NetworkChecker;

/**
 * Logs the message from a successful network check; the success code is not used.
 */
class VerifyLogCallback implements NetworkChecker.SuccessListener {
	final VerifyCodeWatcher watcher;
	
	VerifyLogCallback(VerifyCodeWatcher watcher) {
		this.watcher = watcher;
	}
	
	@Override
	public void onSuccess(int successCode, String message) {
		Log.d(VerifyByCodeActivity.TAG, message);
	}
}
