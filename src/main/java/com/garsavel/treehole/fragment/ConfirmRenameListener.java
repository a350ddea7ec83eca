/*
 * Positive button of the rename-failure alert: shows the progress overlay again and repeats
 * requestAlias with the request code kept by the failed RenameFailureCallback, so the retry uses
 * the same mode.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;

class ConfirmRenameListener implements DialogInterface.OnClickListener {
	final RenameFailureCallback owner;
	
	ConfirmRenameListener(RenameFailureCallback owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.owner.progressLayout.setVisibility(0);
		owner.owner.requestAlias(owner.requestCode);
		dialog.dismiss();
	}
	
}
