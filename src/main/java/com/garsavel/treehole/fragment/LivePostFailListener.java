/*
 * Reacts to a failed live post detail fetch by showing a long toast and logging the message under
 * a fixed tag.
 */
package com.garsavel.treehole.fragment;

import android.widget.Toast;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.MessageProvider;

/**
 * 直播详情加载失败
 */
class LivePostFailListener implements MessageProvider.ResultListener {

    final CommentListFragment fragment;

    LivePostFailListener(CommentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(int errorCode, String message) {
        // Exceptions from the toast or the log, such as when the fragment has no activity, are
        // logged under the fragment's name instead of thrown.
        try {
            Toast.makeText(fragment.getActivity(), "直播帖获取失败!", Toast.LENGTH_LONG).show();
            ErrorLogger.log("LivePostDetilGetFail", message);
        } catch (Exception e) {
            ErrorLogger.logException("CommentListFragment", e);
        }
    }
}
