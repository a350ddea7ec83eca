/*
 * Failure callback for a like request on the comment screen. The status code and response data go
 * unchanged to ErrorHandler.handleErrorCode, with the activity taken from the like click listener.
 */
package com.garsavel.treehole;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class CommentLikeErrorListener implements LikeRepository.LikeFailCallback {
    final CommentActivity.LikeClickListener listener;

    CommentLikeErrorListener(final CommentActivity.LikeClickListener likeClickListener) {
        listener = likeClickListener;
    }

    @Override
    public void onFail(final int stCode, final String data) {
        ErrorHandler.handleErrorCode(listener.activity,
                stCode, data);
    }
}
