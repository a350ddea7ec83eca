package com.garsavel.treehole;

/**
 * Records that the current update was declined, through the user screen's update service.
 */
class UpdateLaterTask2 implements Runnable {
	
	final UpdateInfoTask updateTask;
	
	UpdateLaterTask2(UpdateInfoTask updateTask) {
		this.updateTask = updateTask;
	}
	
	@Override
	public void run() {
		updateTask.activity.updateService.ignoreCurrentUpdate();
	}
}
