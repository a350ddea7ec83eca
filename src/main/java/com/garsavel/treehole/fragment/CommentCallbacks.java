/*
 * Receives the outcome of posting a comment for CommentPostFragment. On success it reloads the
 * post's comments only to learn the new count; whichever of CommentCountSuccess or
 * CommentSendError answers then shows a toast based on that count and calls onCommentSent to tidy
 * up the form. On failure only the send button is restored.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.R;
import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.entity.Comment;

class CommentCallbacks implements CommentRepository.PostCallback {

	final CommentPostFragment fragment;

	CommentCallbacks(CommentPostFragment fragment) {
		this.fragment = fragment;
	}

	public void showCommentCountHint() {
		// Reads the count already stored on the post, so callers must update it first: 1 gives the
		// first-comment toast, 2 the second, anything else the popular-soon toast.
		if (fragment.post.getCommentNum() == 1) {
			fragment.showToastMessage(R.string.you_are_the_first_comment);
		} else if (fragment.post.getCommentNum() == 2) {
			fragment.showToastMessage(R.string.you_are_the_second_comment);
		} else {
			fragment.showToastMessage(R.string.your_comment_maybe_popular_soon);
		}
	}

	public void onCommentSent(Comment comment) {
		// A null comment skips the listener but the form is still reset below.
		if (comment != null) {
			fragment.listener.onCommentPosted(comment);
		}

		if (fragment.callback != null) {
			fragment.callback.onDone();
		}

		if (fragment.whisperHintLayout != null) {
			fragment.whisperHintLayout.setVisibility(View.GONE);
		}

		fragment.resetInput();
		// The send button comes back enabled with its normal label on both success and failure
		// paths.
		fragment.sendButton.setEnabled(true);
		fragment.sendButton.setText(R.string.send);
	}

	@Override
	public void onSuccess(Comment comment) {
		fragment.commentManager.loadComments(CommentRepository.MODE_DEFAULT,
				fragment.post.getPostId(), new CommentCountSuccess(this,
						comment), new CommentSendError(this, comment));
	}

	@Override
	public void onFailure() {

		// 错误
		// 发送失败
		fragment.sendButton.setEnabled(true);
		fragment.sendButton.setText(R.string.send);
	}
}
