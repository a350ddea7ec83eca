/*
 * Success callback that adds one to the like count of the LikeClickListener's post in memory.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostLikeGainListener implements LikeRepository.LikeSuccessCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeGainListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.post.setLikeNum(owner.post.getLikeNum()+1);
    }
}
