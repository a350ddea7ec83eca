/*
 * Turns a new-version broadcast into a call on a listener by unpacking three extras: a force flag,
 * a URL and a text. Broadcasts with any other action are ignored.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class NewVersionReceiver extends BroadcastReceiver {
	public static final String ACTION_NEW_VERSION = "has_new_version_to_update";
	VersionUpdateListener listener;
	public NewVersionReceiver(VersionUpdateListener listener){
		this.listener=listener;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(ACTION_NEW_VERSION)){
			Bundle bundle=intent.getExtras();
			// getBoolean gives false when the "force" extra is absent, and the two getString calls
			// give null for missing keys.
			boolean force=bundle.getBoolean("force");
			String url=bundle.getString("url");
			String text=bundle.getString("text");
			listener.onVersionUpdate(force,url,text);
		}
	}
	
	/**
	 * Implemented by whoever registers the receiver, which gets the three extras exactly as they
	 * were read.
	 */
	public interface VersionUpdateListener{
		void onVersionUpdate(boolean force,String url,String text);
	}
}
