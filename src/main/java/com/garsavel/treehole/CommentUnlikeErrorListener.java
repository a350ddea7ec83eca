/*
 * Failure callback for an unlike request on the comment screen. It forwards the status code and
 * data to the shared ErrorHandler, taking the activity from the like click listener that created
 * it.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class CommentUnlikeErrorListener implements LikeRepository.LikeFailCallback {
    final CommentActivity.LikeClickListener listener;

    CommentUnlikeErrorListener(final CommentActivity.LikeClickListener likeClickListener) {
        listener = likeClickListener;
    }

    @Override
    public void onFail(final int stCode, final String data) {
        ErrorHandler.handleErrorCode(listener.activity, 
                stCode, data);
    }
}
