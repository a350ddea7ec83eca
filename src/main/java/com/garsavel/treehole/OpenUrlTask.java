/*
 * Opens a given address in an external viewer. UpdateCheckCallback uses it as the only action of
 * the forced-update dialog.
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask implements Runnable {
	
	final UpdateCheckCallback updateCallback;
	final String url;
	
	OpenUrlTask(UpdateCheckCallback updateCallback, String url) {
		this.updateCallback = updateCallback;
		this.url = url;
	}
	
	@Override
	public void run() {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The activity comes from the callback, so this task lives no longer than that screen.
		updateCallback.activity.startActivity(intent); // 启动浏览器
	}
}
