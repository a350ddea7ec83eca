/*
 * Opens the topic screen for a post's topic. It builds a Topic from the post's topic id and name,
 * stores it as the current topic in treeholeApi, then starts TopicMsgActivity.
 */
package com.garsavel.treehole.fragment;

import android.content.Intent;
import android.view.View;

import com.garsavel.treehole.TopicMsgActivity;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;

class TopicClickListener3 implements View.OnClickListener {
    final PostListFragment fragment;
    final Post post;

    TopicClickListener3(PostListFragment fragment, Post post) {
        this.fragment = fragment;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Topic topic = new Topic(post.getTopicId(), post.getTopic());
        fragment.treeholeApi.setCurrentTopic(topic);
        Intent intent = new Intent(fragment.getActivity(), TopicMsgActivity.class);
        // The intent carries no extras, so the topic is passed only by the setCurrentTopic call
        // before it.
        fragment.startActivity(intent);
    }
}
