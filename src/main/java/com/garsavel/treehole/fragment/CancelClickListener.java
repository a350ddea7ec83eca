/*
 * Cancel button of the retry dialog built by NameCheckCallback: hides the fragment's progress
 * layout and dismisses the dialog without fetching again.
 */
package com.garsavel.treehole.fragment;

import android.content.DialogInterface;
import android.view.View;

class CancelClickListener implements DialogInterface.OnClickListener {
	
	final NameCheckCallback parent;

	CancelClickListener(NameCheckCallback parent) {
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
		this.parent.fragment.progressLayout.setVisibility(View.GONE);
		dialog.dismiss();
	}
}
