/*
 * Runs the callback given at construction whenever a broadcast with the new-score action arrives,
 * and ignores broadcasts with any other action.
 */
package com.garsavel.treehole.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NewScoreReceiver extends BroadcastReceiver {

	public final static String ACTION_NEW_SCORE = "new_score";
	/**
	 * Supplied once in the constructor and run with no arguments, so nothing from the intent
	 * reaches it.
	 */
	Runnable callback;

	public NewScoreReceiver(Runnable callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(ACTION_NEW_SCORE)) {
			callback.run();
		}

	}

}
