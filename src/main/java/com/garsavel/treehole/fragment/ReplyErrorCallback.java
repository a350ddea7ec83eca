/*
 * Failure callback that passes the error code and message to ErrorHandler with the activity of the
 * PostVoteListener's fragment, leaving the post's counts unchanged.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

class ReplyErrorCallback implements LikeRepository.LikeFailCallback {
    final CommentListFragment.PostVoteListener holder;

    ReplyErrorCallback(CommentListFragment.PostVoteListener holder) {
        this.holder = holder;
    }

    @Override
    public void onFail(int errorCode, String e) {
        ErrorHandler.handleErrorCode(holder.fragment.getActivity(), errorCode, e);
    }
}
