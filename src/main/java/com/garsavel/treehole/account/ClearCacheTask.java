package com.garsavel.treehole.account;

/**
 * Clears the file cache, run after a delay by the compatibility check.
 */
class ClearCacheTask implements Runnable {
	final CompatibilityChecker owner;

	ClearCacheTask(CompatibilityChecker compatibilityChecker) {
		owner = compatibilityChecker;
	}

	@Override
	public void run() {
		// Each run clears the whole cache, not selected entries.
		owner.cache.clear();
	}
}
