/*
 * Success callback that subtracts one from the like count of the listener's post. It changes only
 * the model, with no list refresh.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostDislikeDecrementCallback implements LikeRepository.LikeSuccessCallback {
    final CommentListFragment.PostVoteListener holder;

    PostDislikeDecrementCallback(CommentListFragment.PostVoteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.post.setLikeNum(holder.post.getLikeNum() - 1);
    }

}
