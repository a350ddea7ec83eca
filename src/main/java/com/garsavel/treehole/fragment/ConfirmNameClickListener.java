/*
 * Confirm button of the alias dialog: saves newName through the alias service, shows the progress
 * overlay, closes the dialog, calls requestAlias(1) and logs an analytics event.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ConfirmNameClickListener implements View.OnClickListener {
	final ChangeAliasFragment owner;
	final String newName;
	
	ConfirmNameClickListener(ChangeAliasFragment owner, String newName) {
		super();
		this.owner = owner;
		this.newName = newName;
	}

	@Override
	public void onClick(View v) {
	    owner.progressText.setText("换名中");
	    // Visibility 0 is View.VISIBLE.
	    owner.progressLayout.setVisibility(0);
	    owner.aliasService.setUserName(newName);
	    owner.dialog.dismiss();
	    owner.requestAlias(1);
	    MobclickAgent.onEvent(owner.getActivity(), "TREEHOLE_CHANGE_NAME_SUCCESS");
	}
	
}
