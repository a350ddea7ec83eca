/*
 * Success callback for liking a comment. It adds one to the like count of the listener's comment,
 * then notifies the fragment's list adapter so the row redraws.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class LikeAddCallback implements LikeRepository.LikeSuccessCallback {
    final CommentListFragment.CommentVoteListener holder;

    LikeAddCallback(CommentListFragment.CommentVoteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.comment.setLikes(holder.comment.getLikes() + 1);
        holder.fragment.adapter.notifyDataSetChanged();
    }
}
