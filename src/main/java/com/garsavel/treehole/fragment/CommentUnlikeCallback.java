package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful comment unlike, it lowers the post's like count by one. No lower bound is
 * applied.
 */
class CommentUnlikeCallback implements LikeRepository.LikeSuccessCallback {
    final PostListFragment.LikeClickListener listener;

    CommentUnlikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() - 1);
    }
}
