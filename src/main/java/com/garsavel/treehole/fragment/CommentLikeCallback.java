package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;

/**
 * After a successful comment like, it raises the post's like count by one so the shown number
 * matches.
 */
class CommentLikeCallback implements LikeRepository.LikeSuccessCallback{
    final PostListFragment.LikeClickListener listener;

    CommentLikeCallback(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() + 1);
    }
}
