/*
 * Unlike failure callback: it reports the code and message through ErrorHandler with the activity
 * of the LikeClickListener's fragment, and leaves the count unchanged.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class PostUnlikeErrorListener implements LikeRepository.LikeFailCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostUnlikeErrorListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.fragment.getActivity(), code, msg);
    }
}
