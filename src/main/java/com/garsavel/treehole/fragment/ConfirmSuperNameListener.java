/*
 * Confirm button of the super-name dialog: shows the progress overlay, closes the dialog, sets the
 * isStart flag, starts fetchNewName(2) and logs an analytics event.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ConfirmSuperNameListener implements View.OnClickListener {
	final SuperNameFragment owner;
	
	ConfirmSuperNameListener(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.progressText.setText("换名中");
		owner.progressLayout.setVisibility(View.VISIBLE);
		owner.dialog.dismiss();
		// fetchNewName runs only while this flag is true and clears it once the request is sent,
		// so the flag must be set before that call.
		owner.getPrefs().edit().putBoolean("isStart", true).commit();
		owner.fetchNewName(2);
		MobclickAgent.onEvent(owner.getActivity(), "CHANGE_SUPER_NAME_SUCCEED");
	}
}
