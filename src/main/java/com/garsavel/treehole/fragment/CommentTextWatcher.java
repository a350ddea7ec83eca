/*
 * Keeps the send button enabled only while the comment box holds text; only afterTextChanged does
 * any work.
 */
package com.garsavel.treehole.fragment;

import android.text.Editable;
import android.text.TextWatcher;

class CommentTextWatcher implements TextWatcher {

	final CommentPostFragment fragment;

	CommentTextWatcher(CommentPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

		String commentContent = fragment.contentEdit.getText().toString();
		// Any character counts, so text of only spaces still enables sending.
		if (commentContent.length() > 0) {
			fragment.sendButton.setEnabled(true);
		} else {
			fragment.sendButton.setEnabled(false);
		}
	}
}
