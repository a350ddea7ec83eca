/*
 * A Gson TypeToken subclass that keeps the generic type JsonResponse<Comment> available at runtime
 * for PostSuccessHandler's parse; it holds a reference to that handler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.net.JsonResponse;

class CommentResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<Comment>> {
	final PostSuccessHandler owner;

	CommentResponseType(PostSuccessHandler postSuccessHandler) {
		super();
		this.owner = postSuccessHandler;
	}

}
