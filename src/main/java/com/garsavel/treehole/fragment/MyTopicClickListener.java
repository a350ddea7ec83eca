/*
 * Opens MyTopicActivity when the header's my-topic button is tapped, starting it from the
 * fragment's own activity.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;

import com.dalvilia.ui.topic.MyTopicActivity;

class MyTopicClickListener implements View.OnClickListener {

	final TopicListFragment fragment;

	MyTopicClickListener(TopicListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), MyTopicActivity.class);
		fragment.startActivity(intent);
	}

}
