package com.garsavel.treehole;

import android.app.Dialog;
import android.util.Log;
import android.widget.Toast;

import com.garsavel.treehole.account.AccountManager;

/**
 * Handles a failed invite-code registration: it logs the code and message, toasts an invalid-code
 * notice, closes the progress dialog and clears the inputs.
 */
class VerifyErrorCallback implements AccountManager.ErrorCallback {
	
	final VerifyCodeWatcher watcher;
	final Dialog dialog;
	
	VerifyErrorCallback(VerifyCodeWatcher watcher, Dialog progressDialog) {
		this.watcher = watcher;
		dialog = progressDialog; 
	}
	
	@Override
	public void onError(int errorCode, String errorMessage) {
		Log.d(VerifyByCodeActivity.TAG,"errodCode = " + errorCode + " , errorMessage = " + errorMessage);
		Toast.makeText(watcher.activity, "邀请码无效", Toast.LENGTH_LONG).show();
		dialog.dismiss();
		// Clearing the inputs lets the user type a new code.
		watcher.activity.clearCodeInputs();
	}
}
