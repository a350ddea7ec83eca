package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 请求返回：响应为空时执行onSuccessAction，否则执行onFailAction（如有）
class RunOnResultListener implements HttpConnection.SuccessCallback {
    final Runnable onFailAction;
    final Runnable onSuccessAction;
    final NoticeProvider provider;

    RunOnResultListener(NoticeProvider provider, Runnable onSuccessAction, Runnable onFailAction) {
        this.provider = provider;
        this.onSuccessAction = onSuccessAction;
        this.onFailAction = onFailAction;
    }

    @Override
    public void onSuccess(String responseBody) {
        com.b.a.a.a.c.a("TreeholeNoticsProvider", responseBody);
        // A null body counts as success; any body, even an empty string, counts as failure.
        if (responseBody == null) {
            this.onSuccessAction.run();
        } else if (this.onFailAction != null) {
            this.onFailAction.run();
        }
    }
}
