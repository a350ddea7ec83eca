/*
 * Turns any HTTP failure of a notice fetch into onFail with code 0 and a fixed message. The
 * callback is called without a null check, so it must be set.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 通知拉取失败：调用回调FailCallback
class NoticeFetchErrorListener implements HttpConnection.ErrorCallback {
    final NoticeProvider.FailCallback loadCallback;
    final NoticeProvider provider;

    NoticeFetchErrorListener(NoticeProvider provider, NoticeProvider.FailCallback loadListener) {
        this.provider = provider;
        this.loadCallback = loadListener;
    }

    @Override
    public void onError(String errorMessage) {
        this.loadCallback.onFail(0, "get new notices fail");
    }
}
