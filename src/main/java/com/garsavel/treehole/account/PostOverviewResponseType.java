/*
 * Captures the generic type JsonResponse<PostOverview> for Gson, which a plain class literal
 * cannot express because of type erasure.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.PostOverview;
import com.garsavel.treehole.net.JsonResponse;

class PostOverviewResponseType extends
		TypeToken<JsonResponse<PostOverview>> {

	final PostOverviewResponseHandler handler;
	
	PostOverviewResponseType(PostOverviewResponseHandler handler) {
		this.handler = handler;
	}
}
