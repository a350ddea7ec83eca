/*
 * Reports a successful comment like request to the caller. The response body is not parsed, so any
 * reply that reaches onSuccess counts as success.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 评论点赞成功：调用回调LikeSuccessCallback
class LikeCommentSuccessListener implements HttpConnection.SuccessCallback {
    final LikeRepository.LikeSuccessCallback successCallback;
    final LikeRepository repo;

    LikeCommentSuccessListener(LikeRepository repo, LikeRepository.LikeSuccessCallback successListener) {
        this.repo = repo;
        this.successCallback = successListener;
    }

    @Override
    public void onSuccess(String responseBody) {
        // A null callback is allowed and simply skips the report.
        if (this.successCallback != null) {
            this.successCallback.onSuccess();
        }
    }
}
