/*
 * Success callback that adds one to the like count of the PostVoteListener's post. Only the model
 * changes; no adapter is notified.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostLikeIncrementCallback implements LikeRepository.LikeSuccessCallback {
    final CommentListFragment.PostVoteListener holder;

    PostLikeIncrementCallback(CommentListFragment.PostVoteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onSuccess() {
        holder.post.setLikeNum(holder.post.getLikeNum() + 1);
    }
}
