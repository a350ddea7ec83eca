/*
 * Success callback that subtracts one from the like count of the LikeClickListener's post, the
 * same update PostLikeCancelListener makes.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostLikeDecrementListener implements LikeRepository.LikeSuccessCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeDecrementListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.post.setLikeNum(owner.post.getLikeNum()-1);
    }
}
