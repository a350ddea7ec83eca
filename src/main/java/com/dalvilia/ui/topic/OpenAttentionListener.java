/*
 * Click handler that starts the topic-owner attention screen from the my-topics screen, opening it
 * on top of the current activity.
 */
package com.dalvilia.ui.topic;

import android.content.Intent;
import android.view.View;

class OpenAttentionListener implements View.OnClickListener {

	final MyTopicActivity.MyTopicViews views;

	OpenAttentionListener(MyTopicActivity.MyTopicViews views) {
		this.views = views;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(views.activity, TopicOwnerAttention.class);
		views.activity.startActivity(intent);
	}
}
