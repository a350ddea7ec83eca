/*
 * Same view launch as OpenUrlTask, but UpdateCheckCallback uses it as the "update now" action of
 * the optional-update dialog.
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.net.Uri;

class OpenUrlTask2 implements Runnable {
	
	final UpdateCheckCallback updateCallback;
	final String url;
	
	OpenUrlTask2(UpdateCheckCallback updateCallback, String url) {
		this.updateCallback = updateCallback;
		this.url = url;
	}
	
	@Override
	public void run() {
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		updateCallback.activity.startActivity(intent); // 启动浏览器
	}
}
