/*
 * Opens the topic screen when a post's title is tapped. It records an analytics event and a
 * tracking event, builds a Topic from the post's topic id and name, and stores it as the current
 * topic in the shared MessageProvider. It then starts TopicMsgActivity without a request code, so
 * unlike openPost, returning does not redraw the list.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.dalvilia.tracking.PageTracker;
import com.umeng.analytics.MobclickAgent;

class TopicEntryClickListener implements View.OnClickListener {

	final Post post;
	final PostListFragment listFragment;

	TopicEntryClickListener(PostListFragment listFragment, Post post) {
		this.listFragment = listFragment;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(listFragment.getActivity(), "TOPIC_CLICK");
		PageTracker.track("卡片上话题入口", post.getPostId());
		Topic t = new Topic(post.getTopicId(), post.getTopic());

		listFragment.treeholeApi.setCurrentTopic(t);

		Intent intent = new Intent(listFragment.getActivity(),
				TopicMsgActivity.class);
		listFragment.startActivity(intent);

	}
}
