/*
 * Hands a failed like request to the shared error handler, passing the code and reason with the
 * activity of the vote listener's fragment.
 */
package com.garsavel.treehole.fragment;

import com.garsavel.treehole.account.LikeRepository;
import com.garsavel.treehole.error.ErrorHandler;

/**
 * Proxy fail call back object to forward API failure to Activity.
 *
 */
class ActivityErrorForwarder implements LikeRepository.LikeFailCallback {

    final CommentListFragment.PostVoteListener host;

    ActivityErrorForwarder(CommentListFragment.PostVoteListener host) {
        this.host = host;
    }

    @Override
    public void onFail(int errCode, String reason) {
        // getActivity() is read when the failure arrives, so a fragment detached by then passes a
        // null activity.
        ErrorHandler.handleErrorCode(host.fragment.getActivity(), errCode, reason);
    }
}
