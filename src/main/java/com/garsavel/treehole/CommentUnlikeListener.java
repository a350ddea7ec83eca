/*
 * Unlike success callback that lowers the post's like count by one through the like click
 * listener, so a count of 3 becomes 2.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;

class CommentUnlikeListener implements LikeRepository.LikeSuccessCallback {
    final CommentActivity.LikeClickListener listener;

    CommentUnlikeListener(final CommentActivity.LikeClickListener likeClickListener) {
        listener = likeClickListener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() - 1);
    }
}
