/*
 * Start button of the alias dialog: closes the dialog, sets the isStart preference to true and
 * requests a new alias using the owner's changeType.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

class StartNameClickListener implements View.OnClickListener {
	final ChangeAliasFragment owner;
	
	StartNameClickListener(ChangeAliasFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        owner.dialog.dismiss();
        owner.getPrefs().edit().putBoolean("isStart", true).commit();
        owner.fetchNewAlias(owner.changeType);
    }
	
}
