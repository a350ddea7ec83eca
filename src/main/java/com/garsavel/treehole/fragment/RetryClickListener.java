/*
 * Retry button of the name-error dialog: shows the progress layout again, asks the fragment for a
 * new name at the position saved in NameCheckCallback, then dismisses the dialog.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;
import android.view.View;

class RetryClickListener implements DialogInterface.OnClickListener {

	final NameCheckCallback parent;
	
	RetryClickListener(NameCheckCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.parent.fragment.progressLayout.setVisibility(View.VISIBLE);
		this.parent.fragment.fetchNewName(parent.position);
		dialog.dismiss();
	}
}
