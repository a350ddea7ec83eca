/*
 * Positive button of the fetch-failure alert: shows the progress overlay and calls fetchNewAlias
 * again with the request code kept by RetryDialogCallback.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;

class ConfirmRetryListener implements DialogInterface.OnClickListener {
	final RetryDialogCallback owner;
	
	ConfirmRetryListener(RetryDialogCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.progressLayout.setVisibility(0);
		owner.owner.fetchNewAlias(owner.requestCode);
		dialog.dismiss();
	}
	
}
