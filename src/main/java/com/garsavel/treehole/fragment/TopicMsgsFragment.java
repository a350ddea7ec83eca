/*
 * Post list in mode 3 for treeholeApi's current topic. setupHeader shows posts cached under the
 * topic id, and loadData fetches page 0 or the next page. clearMessages copies posts to
 * treeholeApi, redraws the list and turns off pull-to-load.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.entity.Topic;

import java.util.LinkedList;

//记录某个话题说说的界面
public class TopicMsgsFragment extends PostListFragment {
    int page = 0;

    @Override
    public void setupHeader() {
        mode = 3;
        Topic currentTopic = treeholeApi.getCurrentTopic();
        posts = treeholeApi.getPostsForKey(currentTopic.getTopicId());
        // With no cached posts an empty list is used, and the adapter is not notified.
        if (posts == null) {
            posts = new LinkedList<>();
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData(int flag) {
        setPosition(3);
        Topic currentTopic = treeholeApi.getCurrentTopic();
        // A reload restarts at page 0. Each load-more increments page before requesting, so the
        // pages fetched run 1, 2, 3.
        if (flag == 0) {
            page = 0;
            treeholeApi.fetchTopicPosts(currentTopic.getTopicId(), page, new TopicReloadCallback(this), new TopicErrorCallback2(this));
        } else {
            // 获取记录某个话题的帖子列表
            treeholeApi.fetchTopicPosts(currentTopic.getTopicId(), ++page, new TopicEndOfListCallback(this), new TopicErrorReportCallback(this));
        }

    }

    public void clearMessages() {
        treeholeApi.copyTopicPosts(posts);
        adapter.notifyDataSetChanged();
        listView.setPullLoadEnabled(false);


    }

}
