/*
 * Handles a failed comment load. It reports the error, shows the no-comment layout when nothing is
 * held, and resets the loaded flag.
 */
package com.garsavel.treehole.fragment;

import android.view.View;

import com.garsavel.treehole.account.CommentRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * 加载评论失败
 */
class CommentLoadErrorListener implements CommentRepository.ErrorCallback {

  final CommentListFragment fragment;

  CommentLoadErrorListener(CommentListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onError(int errorCode, String errorMessage) {
    ErrorHandler.handleErrorCode(fragment.getActivity(), errorCode, errorMessage);
    // The empty layout appears only for a null or empty list, so comments already on screen stay
    // visible after a failed refresh.
    if (fragment.comments == null || fragment.comments.isEmpty()) {
      fragment.noCommentLayout.setVisibility(View.VISIBLE);
    }
    // Reset to false, just as the success path does.
    fragment.commentsLoaded = false;
  }
}
