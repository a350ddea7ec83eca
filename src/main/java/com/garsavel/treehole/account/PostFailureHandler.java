/*
 * Handles a transport failure of postComment: it shows the failure toast through the owning
 * CommentRepository, then calls the PostCallback's onFailure when one was given.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class PostFailureHandler implements HttpConnection.ErrorCallback{
	final CommentRepository owner;
	final CommentRepository.PostCallback callback;
	PostFailureHandler(CommentRepository commentRepository,
			CommentRepository.PostCallback callback) {
		super();
		this.owner = commentRepository;
		this.callback = callback;
	}

	@Override
	public void onError(String msg) {
		owner.toast("评论失败");
		if (callback != null) {
			callback.onFailure();
		}
	}
}
