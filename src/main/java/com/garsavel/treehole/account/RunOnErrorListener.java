/*
 * Runs the given action on any HTTP failure and ignores the error text; a null action makes a
 * failure do nothing.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 请求失败：执行传入的Runnable（如有）
class RunOnErrorListener implements HttpConnection.ErrorCallback {
    final Runnable action;
    final NoticeProvider provider;

    RunOnErrorListener(NoticeProvider noticeProvider, Runnable failAction) {
        this.provider = noticeProvider;
        this.action = failAction;
    }

    @Override
    public void onError(String errorMessage) {
        if (this.action != null) {
            this.action.run();
        }
    }
}
