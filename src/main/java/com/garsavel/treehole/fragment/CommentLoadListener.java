/*
 * Runs after comments load. It fills the fragment's list from the comment service, refreshes the
 * list, takes hot comments unless the post type is 2, redraws the adapter and resets the loaded
 * flag. If the launching intent is marked as opened from a reply notice, it clears that mark and
 * asks the hosting CommentActivity to start a reply with the user id, name and content taken from
 * the intent.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.CommentActivity;
import com.garsavel.treehole.account.CommentRepository;

/**
 * 评论加载成功
 */
class CommentLoadListener implements CommentRepository.CountCallback {

  final CommentListFragment fragment;

  CommentLoadListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onCount(int count) {
    fragment.commentService.fillComments(fragment.comments);
    fragment.refreshCommentList();
    // For post type 2 the hot-comment fetch is skipped, so hotComments keeps whatever value it
    // already had.
    if (fragment.currentPost.getPostType() != 2) {
      fragment.hotComments = fragment.commentService.getViewModel().getHotComment();
    }
    fragment.adapter.notifyDataSetChanged();
    fragment.commentsLoaded = false;
    if (fragment.getActivity().getIntent().getBooleanExtra("isNoticeReplyMe", false)) { //是否通知点击回复我
      // The extra is cleared before replying, so a later load on the same intent does not open the
      // reply again.
      fragment.getActivity().getIntent().putExtra("isNoticeReplyMe", false);
      ((CommentActivity) fragment.getActivity()).replyToComment(
          fragment.getActivity().getIntent().getStringExtra("commentUserId"),
          fragment.getActivity().getIntent().getStringExtra("commentUserName"),
          fragment.getActivity().getIntent().getStringExtra("commentContent"));
    }
  }
}
