/*
 * When a like succeeds, this raises the holder's comment like count by one and redraws the
 * fragment's adapter so the new count appears.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * 点赞成功
 */
class LikeSuccessListener implements LikeRepository.LikeSuccessCallback {

  final CommentListFragment.CommentVoteListener holder;

  LikeSuccessListener(CommentListFragment.CommentVoteListener holder) {
    this.holder = holder;
  }

  @Override public void onSuccess() {
    holder.comment.setLikes(holder.comment.getLikes() + 1);
    holder.fragment.adapter.notifyDataSetChanged();
  }
}
