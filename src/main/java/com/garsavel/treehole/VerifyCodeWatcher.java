package com.garsavel.treehole;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.account.NetworkChecker;

/**
 * Starts invite-code verification when the watched field reaches length 1. It shows a progress
 * dialog and builds success and error callbacks that share it. It then starts a network check
 * whose callbacks only log or toast, and sends the three code inputs joined together for async
 * registration.
 */
class VerifyCodeWatcher implements TextWatcher {
	
	final VerifyByCodeActivity activity;
	
	VerifyCodeWatcher(VerifyByCodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }
	
	@Override
	public void afterTextChanged(Editable editable) {
		// Exactly 1, not at least 1: deleting back to one character starts a new request as well.
		if (editable.length() == 1) {
			// The success and error callbacks both hold this dialog and dismiss it, so it closes
			// whichever way registration ends.
			final Dialog progressDialog = DialogHelper.showProgressDialog(activity, "");
			
			AccountManager.SuccessCallback successCallback = new VerifySuccessCallback(this,progressDialog);

			AccountManager.ErrorCallback errorCallback = new VerifyErrorCallback(this,progressDialog);
			
			NetworkChecker.SuccessListener logCallback = new VerifyLogCallback(this);
			
			NetworkChecker.ErrorListener toastCallback = new VerifyToastCallback(this);
			
			// With inputs "A", "B" and "C" the id is "ABC"; empty inputs add nothing.
			String sessionId = activity.codeInput1.getText().toString()+activity.codeInput2.getText().toString()+activity.codeInput3.getText().toString();
			// The network callbacks only log or toast, so the registration on the next line goes
			// ahead whatever they report.
			activity.locationService.checkNetwork(activity,logCallback, toastCallback);
			activity.authService.registerAsync(successCallback, errorCallback, null, sessionId);
			// The dialog is shown after the async call is started.
			progressDialog.show();
		}
	}
}
