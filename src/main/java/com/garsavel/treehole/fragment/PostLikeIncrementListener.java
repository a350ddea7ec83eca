/*
 * Success callback that raises the LikeClickListener's post like count by one, the same update
 * PostLikeGainListener makes.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostLikeIncrementListener implements LikeRepository.LikeSuccessCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeIncrementListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.post.setLikeNum(owner.post.getLikeNum()+1);
    }
}
