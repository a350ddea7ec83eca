/*
 * Gson type token carrying JsonResponse<ArrayList<Topic>>, so fetchTopicPage gets a typed topic
 * list instead of generic maps from Gson.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.net.JsonResponse;

import java.util.ArrayList;

class TopicListType2 extends TypeToken<JsonResponse<ArrayList<Topic>>> {
    final TopicProvider provider;

    TopicListType2(TopicProvider provider) {
        super();
        this.provider = provider;
    }
}
