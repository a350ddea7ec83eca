/*
 * Logs an analytics event, then opens the alias-change screen for a result, passing a page address
 * in the extras under "webapp".
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class ChangeAliasClickListener implements View.OnClickListener {
	
	final UserActivity activity;
	
	ChangeAliasClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		com.umeng.analytics.MobclickAgent.onEvent(activity, "CHANGE_ALIAS");
		Intent intent = new Intent(activity, ChangeAliasActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("webapp", "http://appsite.example/m/share/about");
		intent.putExtras(bundle);
		// Request code 0 lets the calling activity's result handler tell this screen's result
		// apart.
		activity.startActivityForResult(intent, 0);
	}
}
