/*
 * Captures the generic type JsonResponse<LinkedList<Post>> for Gson, which a plain class literal
 * cannot express because of type erasure.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

class PostListResponseType extends TypeToken<JsonResponse<LinkedList<Post>>> {

	final PostListResponseHandler handler;
	PostListResponseType(PostListResponseHandler handler) {
		this.handler = handler;
	}
}
