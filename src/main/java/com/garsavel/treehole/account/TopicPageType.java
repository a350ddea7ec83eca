package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

// Carries the generic response type for JSON parsing.
class TopicPageType extends com.c.a.c.a_2<JsonResponse<LinkedList<Post>>> {
}
