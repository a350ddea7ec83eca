package com.garsavel.treehole;

import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.broadcastreceiver.NewVersionReceiver;

/**
 * Turns a version-update notice into a dialog. A forced update gets a one-button dialog that opens
 * the download address. An optional one gets a confirm dialog with "update now" and "later".
 */
class UpdateCheckCallback implements NewVersionReceiver.VersionUpdateListener {
	
	final TreeholeActivity activity;
	
	UpdateCheckCallback(TreeholeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onVersionUpdate(boolean isForced, final String url, final String text) {
		if (!isForced) {
			// In this branch the update is optional, so declining is allowed and marks the version
			// as skipped.
			DialogHelper.showConfirmDialog(activity,
					"升级版树洞",
					text,
					new OpenUrlTask2(this,url),
					new UpdateLaterTask(this),
					"速速更新",
					"请点我右边按钮",
					false);
		} else {
			// The forced dialog has no decline action.
			DialogHelper.showSimpleDialog(activity,
					"更新提示",
					text,
					new OpenUrlTask(this, url));
		}
	}
}
