/*
 * Click handler that opens the topic-creation screen from the my-topics screen; MyTopicActivity
 * binds one shared instance to both create buttons.
 */
package com.dalvilia.ui.topic;

import android.content.Intent;
import android.view.View;

class CreateTopicListener implements View.OnClickListener {

	final MyTopicActivity.MyTopicViews views;

	CreateTopicListener(MyTopicActivity.MyTopicViews views) {
		this.views = views;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(views.activity, CreateTopicActivity.class);
		views.activity.startActivity(intent);
	}
}
