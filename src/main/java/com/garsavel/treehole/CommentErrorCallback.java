package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Forwards like failures to the shared error handler, using the listener's outer activity as
 * context.
 */
class CommentErrorCallback implements LikeRepository.LikeFailCallback {
 final CommentActivity.LikeClickListener commentHolder;

 CommentErrorCallback(CommentActivity.LikeClickListener commentHolder) {
  this.commentHolder = commentHolder;
 }

 @Override
 public void onFail(int errCode, String param) {
  // Uses commentHolder.activity as the context for any dialog or toast the handler shows.
  ErrorHandler.handleErrorCode(commentHolder.activity, errCode, param);
 }

}
