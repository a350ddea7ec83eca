/*
 * Used when reloading comments after a send fails: the comment was still sent, so the local count
 * is raised by one. For example, a post showing 0 becomes 1 and gets the first-comment toast.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.entity.Comment;

class CommentSendError implements CommentRepository.ErrorCallback {

	final CommentCallbacks parent;
	final Comment comment;

	CommentSendError(CommentCallbacks parent, Comment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onError(int code, String error) {

		parent.fragment.post.setCommentNum(parent.fragment.post
				.getCommentNum() + 1);
		parent.showCommentCountHint();
		parent.onCommentSent(comment);
	}
}
