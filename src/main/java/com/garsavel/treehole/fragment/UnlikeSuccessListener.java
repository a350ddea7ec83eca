/*
 * When an unlike succeeds, this lowers the comment's like count by one, never below zero, and
 * redraws the adapter.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * 取消点赞成功
 */
class UnlikeSuccessListener implements LikeRepository.LikeSuccessCallback {

  final CommentListFragment.CommentVoteListener holder;

  UnlikeSuccessListener(CommentListFragment.CommentVoteListener holder) {
    this.holder = holder;
  }

  @Override public void onSuccess() {
    int likeCount = holder.comment.getLikes() - 1;
    // Clamp: a count of 0 becomes -1 and is then set back to 0.
    if (likeCount < 0) {
      likeCount = 0;
    }
    holder.comment.setLikes(likeCount);
    holder.fragment.adapter.notifyDataSetChanged();
  }
}
