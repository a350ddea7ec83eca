/*
 * Failure callback for unliking a comment. It forwards the error code and message to the shared
 * error handler with the holder fragment's activity.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * 取消点赞失败
 */
class UnlikeErrorListener implements LikeRepository.LikeFailCallback {

  final CommentListFragment.CommentVoteListener holder;

  UnlikeErrorListener(CommentListFragment.CommentVoteListener holder) {
    this.holder = holder;
  }

  @Override public void onFail(int errorCode, String errorMessage) {
    ErrorHandler.handleErrorCode(holder.fragment.getActivity(), errorCode, errorMessage);
  }
}
