package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Passes a failed dislike on the post to the shared error handler, using the fragment's activity to
 * show the error code and message.
 */
class PostDislikeErrorHandler implements LikeRepository.LikeFailCallback{
    final PostListFragment.LikeClickListener listener;

    PostDislikeErrorHandler(PostListFragment.LikeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFail(int code, String msg) {
        // The count changed on tap stays as it is; listener.fragment must be non-null here.
        ErrorHandler.handleErrorCode(listener.fragment.activity, code, msg);
    }
}
