/*
 * Finishes a comment post once the server replies. A successful JSON response copies the new
 * comment id onto the repository's pendingComment, clears its new flag, marks sentContent as seen
 * and passes the server's Comment to the callback. A rejected or unparsable reply shows the
 * failure toast and calls onFailure instead.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class PostSuccessHandler implements HttpConnection.SuccessCallback{
	final CommentRepository owner;
	final CommentRepository.PostCallback callback;
	/**
	 * Holds the post id that postComment passes in, which is the key handed to markSeen.
	 */
	final String sentContent;
	PostSuccessHandler(CommentRepository commentRepository,
			CommentRepository.PostCallback callback, String sentContent) {
		super();
		this.owner = commentRepository;
		this.callback = callback;
		this.sentContent = sentContent;
	}

	@Override
	public void onSuccess(String msg) {
		try {
			com.b.a.a.a.c.a("CommentProvider", msg);
			JsonResponse<Comment> r = CommentRepository.GSON.fromJson(msg, 
					new CommentResponseType(this).getType());
			if (ResponseProcessor.isSuccessful(r)) {
				Comment c = r.getData();
				// Relies on pendingComment being set, which postComment does before sending; an
				// exception here falls to the catch below and is reported as a failure.
				owner.pendingComment.setCommentId(c.getCommentId());
				owner.pendingComment.setNew(false);
				owner.markSeen(sentContent);
				if (callback != null) {
					callback.onSuccess(c);
				}
			}else {
				owner.toast("评论失败");
				if (callback != null) {
					callback.onFailure();
				}
			}
		}catch(Exception e) {
			com.b.a.a.a.c.b("CommentProvider","评论失败",e);
			owner.toast("评论失败");
			if (callback != null) {
				callback.onFailure();
			}
		}
	}
}
