/*
 * Like success callback that lowers the clicked post's like count by one in memory.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

class PostLikeCancelListener implements LikeRepository.LikeSuccessCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeCancelListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        owner.post.setLikeNum(owner.post.getLikeNum()-1);
    }
}
