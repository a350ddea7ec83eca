package com.garsavel.treehole;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Once the second code box holds its character, typing goes on in the third box.
 */
class SecondCodeWatcher implements TextWatcher {

	final VerifyByCodeActivity activity;

	SecondCodeWatcher(VerifyByCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) { }

	@Override
	public void afterTextChanged(Editable editable) {
		// Focus moves to the third box only at a length of exactly one; clearing the box or
		// pasting longer text keeps focus here.
		if (editable.length() == 1) {
			activity.codeInput3.requestFocus();
		}
	}
}
