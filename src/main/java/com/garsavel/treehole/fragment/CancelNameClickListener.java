/*
 * Click handler that closes the owning ChangeAliasFragment's dialog and then calls requestAlias
 * with code 0.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class CancelNameClickListener implements View.OnClickListener {
	final ChangeAliasFragment owner;
	
	CancelNameClickListener(ChangeAliasFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
	    owner.dialog.dismiss();
	    owner.requestAlias(0);
	}
	
}
