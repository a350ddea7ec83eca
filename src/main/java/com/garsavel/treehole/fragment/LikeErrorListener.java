/*
 * Failure callback for liking a comment. It hands the error code and message to the shared error
 * handler with the holder fragment's activity.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * 点赞失败
 */
class LikeErrorListener implements LikeRepository.LikeFailCallback {

  final CommentListFragment.CommentVoteListener holder;

  LikeErrorListener(CommentListFragment.CommentVoteListener holder) {
    this.holder = holder;
  }

  @Override public void onFail(int errorCode, String errorMessage) {
    ErrorHandler.handleErrorCode(holder.fragment.getActivity(), errorCode, errorMessage);
  }
}
