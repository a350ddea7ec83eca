/*
 * Gson type token carrying JsonResponse<GetTopicInfoResponse>, so fetchTopicInfo can parse a
 * topic's info and posts with the full generic type.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.GetTopicInfoResponse;
import com.garsavel.treehole.net.JsonResponse;

class TopicInfoType extends TypeToken<JsonResponse<GetTopicInfoResponse>> {
    final TopicProvider provider;

    TopicInfoType(TopicProvider provider) {
        super();
        this.provider = provider;
    }
}
