/*
 * Click handler for the attention screen's OK button; like the back button, it just finishes the
 * activity.
 */
package com.dalvilia.ui.topic;

import android.view.View;

class AttentionOkListener implements View.OnClickListener {

	final TopicOwnerAttention.AttentionViews views;

	AttentionOkListener(TopicOwnerAttention.AttentionViews views) {
		this.views = views;
	}

	@Override
	public void onClick(View view) {
		views.activity.finish();
	}
}
