package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.account.AccountManager;

/**
 * Result of matureName: hides progress and shows the success state with the returned name.
 */
class SuperNameFetchCallback implements AccountManager.StringCallback {
	final SuperNameFragment owner;
	
	SuperNameFetchCallback(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onResult(String name) {
		owner.progressLayout.setVisibility(View.GONE);
		owner.showSuccess(name);
	}
}
