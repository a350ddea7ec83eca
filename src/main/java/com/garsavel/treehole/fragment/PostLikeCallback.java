package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful like, it raises the post's local like count by one so the shown number
 * matches.
 */
class PostLikeCallback implements LikeRepository.LikeSuccessCallback {
    final PostListFragment.LikeClickListener listener;

    PostLikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() + 1);
    }
}
