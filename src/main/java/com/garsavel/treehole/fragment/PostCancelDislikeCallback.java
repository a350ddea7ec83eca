package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful cancel of a dislike. The post took its new count when it was tapped, so nothing
 * is left to do.
 */
class PostCancelDislikeCallback implements LikeRepository.LikeSuccessCallback {
    final PostListFragment.LikeClickListener listener;

    PostCancelDislikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    /**
     * Empty because the count was already changed on tap; only a failure needs handling.
     */
    @Override
    public void onSuccess() {
    }
}
