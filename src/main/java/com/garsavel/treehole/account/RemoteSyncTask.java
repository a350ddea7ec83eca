package com.garsavel.treehole.account;

/**
 * Runs the delayed remote sync scheduled by the compatibility check.
 */
class RemoteSyncTask implements Runnable {
	final CompatibilityChecker owner;

	RemoteSyncTask(CompatibilityChecker compatibilityChecker) {
		owner = compatibilityChecker;
	}

	@Override
	public void run() {
		owner.remoteSync.a();
	}
}
