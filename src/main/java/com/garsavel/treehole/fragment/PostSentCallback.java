package com.garsavel.treehole.fragment;

/**
 * Success callback for publishPost; it does nothing.
 */
class PostSentCallback implements Runnable {
	final AbstractPostFragment fragment;

	PostSentCallback(AbstractPostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		// nothing to do once the post is sent
	}
}
