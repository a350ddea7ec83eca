/*
 * Gson type token whose generic superclass records JsonResponse<ArrayList<Post>>, so getType
 * returns the full parameterized type for parsing.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.ArrayList;

class PostListType2 extends TypeToken<JsonResponse<ArrayList<Post>>> {
    final TopicProvider provider;

    PostListType2(TopicProvider provider) {
        super();
        this.provider = provider;
    }
}
