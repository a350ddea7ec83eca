package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

// Carries the generic response type for JSON parsing.
class HotTopicsFirstPageType extends com.google.gson.reflect.TypeToken<JsonResponse<LinkedList<Topic>>> {
}
