/*
 * Opens the topic page from a post card. After logging analytics with the post id, it builds a
 * Topic from the post's topic id and text and sets it as current on treeholeApi. It then starts
 * TopicMsgActivity.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.umeng.analytics.MobclickAgent;
import com.dalvilia.tracking.PageTracker;

class TopicClickListener2 implements View.OnClickListener {

	final PostListFragment fragment;
	final Post post;

	TopicClickListener2(PostListFragment fragment, Post post) {
		this.fragment = fragment;
		this.post = post;
	}

	@Override
	public void onClick(View v) {
		MobclickAgent.onEvent(fragment.getActivity(), "TOPIC_CLICK");
		PageTracker.trackPostEvent("卡片上话题入口", post.getPostId());
		Topic topic = new Topic(post.getTopicId(), post.getTopic());
		fragment.treeholeApi.setCurrentTopic(topic);

		Intent intent = new Intent(fragment.getActivity(),
				TopicMsgActivity.class);
		fragment.startActivity(intent);
	}
}
