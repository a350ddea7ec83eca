/*
 * On a successful like, raises the like count of the listener's post by one in memory, for example
 * from 4 to 5.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;

class LikeCallback implements LikeRepository.LikeSuccessCallback {
 final CommentActivity.LikeClickListener commentHolder;

 LikeCallback(CommentActivity.LikeClickListener commentHolder) {
  this.commentHolder = commentHolder;
 }

 @Override
 public void onSuccess() {
  commentHolder.post.setLikeNum(commentHolder.post.getLikeNum() + 1);
 }

}
