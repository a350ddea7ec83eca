package com.garsavel.treehole;

import android.app.Dialog;
import android.util.Log;

import com.garsavel.treehole.account.AccountManager;

/**
 * Handles a successful invite-code registration by reporting the verification to the activity,
 * then closing the progress dialog.
 */
class VerifySuccessCallback implements AccountManager.SuccessCallback {
	
	final VerifyCodeWatcher watcher;
	final Dialog dialog;
	
	VerifySuccessCallback(VerifyCodeWatcher watcher, Dialog progressDialog) {
		this.watcher = watcher;
		dialog = progressDialog;
	}
	
	@Override
	public void onSuccess() {
		Log.d(VerifyByCodeActivity.TAG, "verifyByCode success");
		// The activity is told before the dialog closes.
		watcher.activity.onLocationVerified();
		dialog.dismiss();
	}
}
