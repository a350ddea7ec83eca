/*
 * Leaves the user screen for the main activity with a slide-right transition.
 */
package com.garsavel.treehole;

import android.content.Intent;
import android.view.View;

class UserBackClickListener implements View.OnClickListener {

	final UserActivity activity;
	
	UserBackClickListener(UserActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, TreeholeActivity.class);
		activity.startActivity(intent);
		// Set after startActivity and before finish so this change uses the custom slide
		// animation.
		activity.overridePendingTransition(R.anim.in_from_left,
				R.anim.out_to_right);
		activity.finish();
	}
}
