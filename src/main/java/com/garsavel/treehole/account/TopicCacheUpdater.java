/*
 * Background job that writes a topic list to the provider's disk cache; refreshTopics submits it
 * so a later cold getTopics can read the topics back.
 */
package com.garsavel.treehole.account;

import com.b.a.a.a.c;
import com.garsavel.treehole.entity.Topic;

import java.util.List;

class TopicCacheUpdater implements Runnable {
    final TopicProvider topicProvider;

    TopicCacheUpdater(TopicProvider topicProvider, List<Topic> filteredTopics) {
        super();
        this.topicProvider = topicProvider;
        this.topics = filteredTopics;
    }
    final List topics;

    @Override public void run() {
        this.topicProvider.diskCache.saveTopics(this.topics);
        c.a("TopicProvider", "PostRepository 缓存已更新");
    }
}
