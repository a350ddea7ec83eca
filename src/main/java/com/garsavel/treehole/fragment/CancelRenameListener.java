/*
 * Negative-button handler of the rename-failure alert: it only dismisses that alert, so no new
 * rename request is sent.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;

class CancelRenameListener implements DialogInterface.OnClickListener {
	final RenameFailureCallback owner;
	
	CancelRenameListener(RenameFailureCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
