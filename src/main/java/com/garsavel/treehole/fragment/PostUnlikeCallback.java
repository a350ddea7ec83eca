package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful unlike, it lowers the post's local like count by one. No lower bound is
 * applied.
 */
class PostUnlikeCallback implements LikeRepository.LikeSuccessCallback {
    final PostListFragment.LikeClickListener listener;

    PostUnlikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() - 1);
    }
}
