package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful like. The post took its new count when it was tapped, so nothing is left to do.
 */
class PostLikeCallback implements LikeRepository.LikeSuccessCallback{
    final PostListFragment.LikeClickListener listener;

    PostLikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
    }
}
