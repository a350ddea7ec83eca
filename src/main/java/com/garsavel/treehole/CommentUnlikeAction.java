/*
 * Unlike success callback that subtracts one from the like count of the like click listener's
 * post, so a count of 5 becomes 4.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;

class CommentUnlikeAction implements LikeRepository.LikeSuccessCallback {
    final CommentActivity.LikeClickListener listener;

    CommentUnlikeAction(final CommentActivity.LikeClickListener likeClickListener) {
        listener = likeClickListener;
    }

    @Override
    public void onSuccess() {
        listener.post.setLikeNum(listener.post.getLikeNum() - 1);
    }
}
