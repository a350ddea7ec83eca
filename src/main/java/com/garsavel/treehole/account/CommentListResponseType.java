/*
 * Captures the generic type JsonResponse<List<Comment>> as a Gson TypeToken subclass, so
 * CommentResponseHandler can parse a list-mode reply despite type erasure; it also keeps a
 * reference to that handler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.net.JsonResponse;

import java.util.List;

class CommentListResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<List<Comment>>> {
	final CommentResponseHandler owner;

	CommentListResponseType(CommentResponseHandler commentResponseHandler) {
		super();
		this.owner = commentResponseHandler;
	}
	
	
}
