/*
 * Closes the ChangeAliasFragment dialog and hides its progress overlay (visibility 8 is
 * View.GONE).
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
	final ChangeAliasFragment owner;
	
	DismissClickListener(ChangeAliasFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dialog.dismiss();
	    owner.progressLayout.setVisibility(8);
	}
	
}
