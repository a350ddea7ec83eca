package com.garsavel.treehole;

import com.garsavel.treehole.account.MessageProvider;
import com.garsavel.treehole.entity.Topic;

import java.util.LinkedList;

/**
 * The topics have arrived: the choose-topic list shows the ones this request brought (the last
 * count entries of the provider's topic list, which keeps the results of earlier requests too).
 */
class HotTopicsListener implements MessageProvider.PageListener {
    final ChooseTopicActivity activity;

    HotTopicsListener(ChooseTopicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPage(int count) {
        LinkedList<Topic> all = activity.topicService.getTopicList();
        // E.g. with 30 topics kept and count 10, this shows entries 20 to 29. The copy is needed
        // because subList is only a view of the provider's list.
        activity.topics = new LinkedList<Topic>(all.subList(all.size() - count, all.size()));
        activity.topicAdapter.notifyDataSetChanged();
    }
}
