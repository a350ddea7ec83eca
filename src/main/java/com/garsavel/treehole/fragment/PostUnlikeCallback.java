package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful unlike. The post took its new count when it was tapped, so nothing is left to
 * do.
 */
class PostUnlikeCallback implements LikeRepository.LikeSuccessCallback {
    final PostListFragment.LikeClickListener listener;

    PostUnlikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
    }
}
