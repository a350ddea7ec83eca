/*
 * Like failure callback: it passes the code and message to ErrorHandler with the activity of the
 * LikeClickListener's fragment, and leaves the post's count unchanged.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class PostLikeErrorListener implements LikeRepository.LikeFailCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeErrorListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.fragment.getActivity(), code, msg);
    }
}
