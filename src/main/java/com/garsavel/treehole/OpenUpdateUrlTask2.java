/*
 * Same view-intent launch as OpenUpdateUrlTask, but UpdateInfoTask passes it as the confirm action
 * of the optional-update dialog.
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.net.Uri;

import com.garsavel.treehole.entity.UpdateInfo;

class OpenUpdateUrlTask2 implements Runnable {
	
	final UpdateInfoTask updateTask;
	final UpdateInfo info;
	
	OpenUpdateUrlTask2(UpdateInfoTask updateTask, UpdateInfo info) {
		this.updateTask = updateTask;
		this.info = info;
	}
	
	@Override
	public void run() {
		// Started through the user activity held by the task.
		Uri uri = Uri.parse(info.getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		updateTask.activity.startActivity(intent); // 启动浏览器 
	}
}
