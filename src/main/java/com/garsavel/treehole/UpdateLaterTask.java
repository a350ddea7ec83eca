package com.garsavel.treehole;

/**
 * Ignores the current update through the home activity's startup loader when the user chooses
 * "later".
 */
class UpdateLaterTask implements Runnable {
	
	final UpdateCheckCallback updateCallback;
	
	UpdateLaterTask(UpdateCheckCallback updateCallback) {
		this.updateCallback = updateCallback;
	}
	
	@Override
	public void run() {
		updateCallback.activity.startupLoader.ignoreCurrentUpdate();
	}
}
