/*
 * Opens the topic screen when the post's topic is tapped. It always logs an analytics event, but
 * navigates only when the current post has both a topic id and a topic name.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.entity.Topic;
import com.treehole.share.TextUtil;
import com.umeng.analytics.MobclickAgent;

/**
 * 话题被点击
 */
class TopicClickListener implements View.OnClickListener {

  final CommentListFragment fragment;

  TopicClickListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    MobclickAgent.onEvent(fragment.getActivity(), "DETAIL_TOPIC");
    // With a null post or either field empty, the tap only logs the event.
    if (fragment.currentPost != null && !TextUtil.isEmpty(fragment.currentPost.getTopicId()) && !TextUtil
        .isEmpty(fragment.currentPost.getTopic())) {
      Intent it = new Intent(fragment.getActivity(), TopicMsgActivity.class);
      Topic topic = new Topic(fragment.currentPost.getTopicId(), fragment.currentPost.getTopic());
      // The intent carries no extras, so the chosen topic is recorded in the post service before
      // launch.
      fragment.postService.setCurrentTopic(topic);
      fragment.startActivity(it);
    }
  }
}
