/*
 * Failure callback for unliking that passes the code and message to ErrorHandler with the
 * LikeClickListener fragment's activity.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class PostUnlikeFailureListener implements LikeRepository.LikeFailCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostUnlikeFailureListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.fragment.getActivity(), code, msg);
    }
}
