/*
 * Receives a proposed name, hides the progress overlay (8 is GONE) and passes the name to
 * showAliasDialog so the user can confirm it.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.AccountManager;

class NameResultCallback implements AccountManager.StringCallback {
	final ChangeAliasFragment owner;
	
	NameResultCallback(ChangeAliasFragment changeAliasfragment) {
		super();
		this.owner = changeAliasfragment;
	}

	@Override
	public void onResult(String name) {
        owner.progressLayout.setVisibility(8);
        owner.showAliasDialog(name);
    }
	
}
