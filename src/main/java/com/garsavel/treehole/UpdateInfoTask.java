package com.garsavel.treehole;

import com.garsavel.treehole.account.DialogHelper;
import com.garsavel.treehole.entity.UpdateInfo;

/**
 * Fetches update info and shows an update dialog from the user screen. A forced update gets a
 * single-action dialog; an optional one gets a confirm dialog whose decline skips the version.
 */
class UpdateInfoTask implements Runnable {
	
	final UserActivity activity;
	
	UpdateInfoTask(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		final UpdateInfo info = activity.updateService.getUpdateInfo();
        // The progress dialog is dismissed only on this path, after the update dialog has been
        // requested.
        if (info != null) {
     		// isForce picks the dialog type, matching the forced and optional split in
     		// UpdateCheckCallback.
     		if (info.isForce()) {
     			DialogHelper.showSimpleDialog(activity,
						"更新提示",
						info.getText(),
						new OpenUpdateUrlTask(this, info));
     		} else {
     			DialogHelper.showConfirmDialog(activity,
     					"升级版树洞",
     					info.getText(),
     					new OpenUpdateUrlTask2(this, info),
     					new UpdateLaterTask2(this),
     				    "速速更新",
     					"请点我右边按钮",
     					false);
     		}
     		activity.progressDialog.dismiss();
         }
	}
}
