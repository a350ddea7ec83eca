/*
 * When cancelling a like succeeds, this lowers the holder's comment like count by one and tells
 * the fragment's adapter to redraw, so the list shows the new count.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * 取消点赞成功
 */
class CancelLikeSuccessListener implements LikeRepository.LikeSuccessCallback {

  final CommentListFragment.CommentVoteListener holder;

  CancelLikeSuccessListener(CommentListFragment.CommentVoteListener holder) {
    this.holder = holder;
  }

  @Override public void onSuccess() {
    holder.comment.setLikes(holder.comment.getLikes() - 1);
    holder.fragment.adapter.notifyDataSetChanged();
  }
}
