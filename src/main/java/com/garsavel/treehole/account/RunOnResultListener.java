/*
 * Chooses an action by whether the response body is null, and does not parse the body.
 * onFailAction runs without a null check, so it must be set whenever a null body can arrive, while
 * onSuccessAction may be null.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

// 请求返回：响应为空时执行onFailAction，否则执行onSuccessAction（如有）
class RunOnResultListener implements HttpConnection.SuccessCallback {
    final Runnable onFailAction;
    final Runnable onSuccessAction;
    final NoticeProvider provider;

    RunOnResultListener(NoticeProvider provider, Runnable onFailAction, Runnable onSuccessAction) {
        this.provider = provider;
        this.onSuccessAction = onSuccessAction;
        this.onFailAction = onFailAction;
    }

    @Override
    public void onSuccess(String responseBody) {
        com.b.a.a.a.c.a("TreeholeNoticsProvider", responseBody);
        // A null body counts as failure; any body, even an empty string, counts as success.
        if (responseBody == null) {
            this.onFailAction.run();
        } else if (this.onSuccessAction != null) {
            this.onSuccessAction.run();
        }
    }
}
