/*
 * Error callback that drops every HTTP failure, for NoticeProvider requests whose failure should
 * have no effect.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 请求失败时不做任何处理
class IgnoreErrorListener implements HttpConnection.ErrorCallback {
    final NoticeProvider provider;

    IgnoreErrorListener(NoticeProvider noticeProvider) {
        this.provider = noticeProvider;
    }

    @Override
    public void onError(String errorMessage) {
    }
}
