/*
 * Failure callback that hands the code and message to ErrorHandler using the activity of the
 * LikeClickListener's fragment; the like count is not touched.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class PostLikeFailureListener implements LikeRepository.LikeFailCallback {
    final LivePostListFragment.LikeClickListener owner;

    PostLikeFailureListener(LivePostListFragment.LikeClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onFail(int code, String msg) {
        ErrorHandler.handleErrorCode(owner.fragment.getActivity(),
                code, msg);
    }
}
