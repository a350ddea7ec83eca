/*
 * Like success callback that adds one to the like count of the like click listener's post, so a
 * count of 4 becomes 5.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;

class CommentLikeListener implements LikeRepository.LikeSuccessCallback {
    final CommentActivity.LikeClickListener listener;

    CommentLikeListener(final CommentActivity.LikeClickListener likeClickListener) {
        listener = likeClickListener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() + 1);
    }
}
