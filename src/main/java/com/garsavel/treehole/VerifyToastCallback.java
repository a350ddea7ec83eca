package com.garsavel.treehole;

import android.widget.Toast;

import com.garsavel.treehole.account.NetworkChecker;

/**
 * Shows the network checker's error message as a long toast; the error code is not used.
 */
class VerifyToastCallback implements NetworkChecker.ErrorListener {
	
	final VerifyCodeWatcher watcher;
	
	VerifyToastCallback(VerifyCodeWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onError(int errorCode, String message) {
		Toast.makeText(watcher.activity, message, Toast.LENGTH_LONG).show();
	}
}
