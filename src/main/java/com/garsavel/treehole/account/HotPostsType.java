package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

// Carries the generic response type for JSON parsing.
class HotPostsType extends com.google.gson.reflect.TypeToken<JsonResponse<LinkedList<Post>>> {
}
