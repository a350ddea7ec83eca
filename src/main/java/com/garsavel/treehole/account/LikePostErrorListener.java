/*
 * Turns any HTTP failure of a post like request into onFail with code -3 and a fixed network
 * message; the error text from HttpConnection is dropped.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 帖子点赞失败：调用回调LikeFailCallback
class LikePostErrorListener implements HttpConnection.ErrorCallback {
    final LikeRepository.LikeFailCallback failCallback;
    final LikeRepository repo;

    LikePostErrorListener(LikeRepository repo, LikeRepository.LikeFailCallback failListener) {
        this.repo = repo;
        this.failCallback = failListener;
    }

    @Override
    public void onError(String errorMessage) {
        // A null callback is allowed and skips the report.
        if (this.failCallback != null) {
            this.failCallback.onFail(-3, "网络故障,童鞋你的天线是不是歪了>_<");
        }
    }
}
