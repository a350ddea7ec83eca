/*
 * Back-button click handler for the my-topics screen that closes it by finishing its activity.
 */
package com.dalvilia.ui.topic;

import android.view.View;

class BackListener implements View.OnClickListener {

	final MyTopicActivity.MyTopicViews views;

	BackListener(MyTopicActivity.MyTopicViews views) {
		this.views = views;
	}

	@Override
	public void onClick(View view) {
		views.activity.finish();
	}
}
