package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.LivePostDetail;
import com.garsavel.treehole.net.JsonResponse;

// Carries the generic response type for JSON parsing.
class LivePostDetailType extends com.google.gson.reflect.TypeToken<JsonResponse<LivePostDetail>> {
}
