package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Failure callback for taking back a post's like. It passes the error code and message to
 * ErrorHandler using the fragment's activity.
 */
class PostUnlikeErrorCallback implements LikeRepository.LikeFailCallback {
    final CommentListFragment.PostVoteListener holder;

    PostUnlikeErrorCallback(CommentListFragment.PostVoteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onFail(int errorCode, String e) {
        // getActivity() returns null once the fragment is detached, so a late failure hands null
        // to ErrorHandler.
        ErrorHandler.handleErrorCode(holder.fragment.getActivity(), errorCode, e);
    }
}
