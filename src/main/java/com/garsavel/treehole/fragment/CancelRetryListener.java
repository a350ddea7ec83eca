/*
 * Negative-button handler of the fetch-failure alert: it only dismisses that alert, so no new
 * fetch is started.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;

class CancelRetryListener implements DialogInterface.OnClickListener {
	final RetryDialogCallback owner;
	
	CancelRetryListener(RetryDialogCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
