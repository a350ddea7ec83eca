/*
 * Type token for Gson to decode a JsonResponse whose data is a single Post.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

class PostResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<Post>> {
    final PostSuccessListener owner;

    PostResponseType(PostSuccessListener owner) {
        this.owner = owner;
    }
}
