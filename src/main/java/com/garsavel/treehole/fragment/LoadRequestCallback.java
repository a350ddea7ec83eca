/*
 * On success, a ChangeAliasFragment whose changeType is 0 shares its alias; any other changeType
 * shows the confirm dialog instead.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.AccountManager;

class LoadRequestCallback implements AccountManager.SuccessCallback {
	final ChangeAliasFragment fragment;
	LoadRequestCallback(ChangeAliasFragment changeFragment) {
		fragment = changeFragment;
	}
	@Override
	public void onSuccess() {
		if (this.fragment.changeType == 0) {
			fragment.shareAlias();
		} else {
			fragment.showConfirmDialog();
		}
	}
}
