/*
 * Used after a comment is sent: stores the count that came back on the post, then shows the count
 * toast and finishes the send. The count must be set first because the toast reads it.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.entity.Comment;

class CommentCountSuccess implements CommentRepository.CountCallback {

	final CommentCallbacks parent;
	final Comment comment;

	CommentCountSuccess(CommentCallbacks parent, Comment comment) {
		this.parent = parent;
		this.comment = comment;
	}

	@Override
	public void onCount(int count) {
		parent.fragment.post.setCommentNum(count);
		parent.showCommentCountHint();
		parent.onCommentSent(comment);
	}
}
