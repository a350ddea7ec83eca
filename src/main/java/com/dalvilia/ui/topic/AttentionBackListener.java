/*
 * Click handler for the attention screen's back button that closes the screen by finishing its
 * activity.
 */
package com.dalvilia.ui.topic;

import android.view.View;

class AttentionBackListener implements View.OnClickListener {

	final TopicOwnerAttention.AttentionViews views;

	AttentionBackListener(TopicOwnerAttention.AttentionViews views) {
		this.views = views;
	}

	@Override
	public void onClick(View view) {
		views.activity.finish();
	}

}
