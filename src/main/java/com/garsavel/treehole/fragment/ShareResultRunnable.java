/*
 * Completion callback for the circle share started by SuperNameFragment. It only writes a log
 * entry.
 */
package com.garsavel.treehole.fragment;

import com.common.util.log.core.ErrorLogger;

class ShareResultRunnable implements Runnable {
	final SuperNameFragment owner;
	
	ShareResultRunnable(SuperNameFragment owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void run() {
		ErrorLogger.log("ChangeAliasActivity", "微信回调");

	}
}
