/*
 * A Gson TypeToken subclass giving CommentResponseHandler the runtime type
 * JsonResponse<VoteDetails> for vote-mode replies; it keeps a reference to that handler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.VoteDetails;
import com.garsavel.treehole.net.JsonResponse;

class VoteDetailsResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<VoteDetails>> {
	final CommentResponseHandler owner;

	VoteDetailsResponseType(CommentResponseHandler commentResponseHandler) {
		super();
		this.owner = commentResponseHandler;
	}
	
	
}
