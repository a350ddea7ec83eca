/*
 * Captures JsonResponse<CommentsViewModel> as a Gson TypeToken subclass for
 * CommentResponseHandler's default-mode parse, keeping the full generic type at runtime and a
 * reference to that handler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.CommentsViewModel;
import com.garsavel.treehole.net.JsonResponse;

class CommentsViewModelResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<CommentsViewModel>> {
	final CommentResponseHandler owner;

	CommentsViewModelResponseType(CommentResponseHandler commentResponseHandler) {
		super();
		this.owner = commentResponseHandler;
	}


}
