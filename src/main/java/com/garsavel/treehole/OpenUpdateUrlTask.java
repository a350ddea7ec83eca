/*
 * Opens the update's download address in an external viewer. UpdateInfoTask hands it to the
 * single-button dialog for forced updates.
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.net.Uri;

import com.garsavel.treehole.entity.UpdateInfo;

class OpenUpdateUrlTask implements Runnable {
	
	final UpdateInfoTask updateTask;
	final UpdateInfo info;
	
	OpenUpdateUrlTask(UpdateInfoTask updateTask, UpdateInfo info) {
		this.updateTask = updateTask;
		this.info = info;
	}
	
	@Override
	public void run() {
		// info.getUrl() is parsed as it is, so a malformed address reaches the view intent
		// unchanged.
		Uri uri = Uri.parse(info.getUrl());
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		updateTask.activity.startActivity(intent); // 启动浏览器
	}
}
