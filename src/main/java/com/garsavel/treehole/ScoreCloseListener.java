/*
 * Closes the score screen, returning result code 0 to the caller.
 */
package com.garsavel.treehole;

import android.view.View;

class ScoreCloseListener implements View.OnClickListener {
	final ScoreActivity activity;
	
	ScoreCloseListener(ScoreActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// The result is set before finish so it is delivered with the activity's exit.
		activity.setResult(0);
		activity.finish();
	}
}
