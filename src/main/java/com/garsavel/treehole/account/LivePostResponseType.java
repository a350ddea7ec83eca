/*
 * Captures the generic type JsonResponse<LivePost> for Gson, which a plain class literal cannot
 * express because of type erasure.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.LivePost;
import com.garsavel.treehole.net.JsonResponse;

class LivePostResponseType extends TypeToken<JsonResponse<LivePost>> {

	final LivePostResponseHandler handler;
	LivePostResponseType(LivePostResponseHandler handler) {
		this.handler = handler;
	}
}
