/*
 * Cancel button of the super-name dialog: closes the owner's current dialog and changes no state
 * or preference.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class CancelSuperNameListener implements View.OnClickListener{
	final SuperNameFragment owner;
	
	CancelSuperNameListener(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();
	}
}
