/*
 * Success handler for a ChangeAliasFragment name request: hides the progress overlay, shows the
 * service's current user name, clears both stored post names and logs an event.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.garsavel.treehole.account.AccountManager;
import com.umeng.analytics.MobclickAgent;

class NameChangedCallback implements AccountManager.SuccessCallback {
	final ChangeAliasFragment owner;
	final int mode;
	
	NameChangedCallback(ChangeAliasFragment owner, int mode) {
		super();
		this.owner = owner;
		this.mode = mode;
	}

	@Override
	public void onSuccess() {
		// Only mode 1, the confirmed rename, shows a toast with the new name. Other modes update
		// the screen without it.
		if (mode == 1) {
			Toast.makeText(owner.activityContext, "叮叮叮，你现在变成了" + owner.aliasService.getUserName(), Toast.LENGTH_SHORT).show();
		}

		owner.progressLayout.setVisibility(8);
		owner.aliasText.setText(owner.aliasService.getUserName());
		owner.aliasService.clearSendPostName();
		owner.aliasService.clearTempSendPostName();
		MobclickAgent.onEvent(owner.appContext, "TREEHOLE_CHANGE_NAME");
	}
	
}
