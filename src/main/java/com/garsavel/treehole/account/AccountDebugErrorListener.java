/*
 * Turns a transport failure into an account error: the raw text goes to a call tagged
 * AccountProvider, and the caller gets code -3.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class AccountDebugErrorListener implements HttpConnection.ErrorCallback {
    final AccountManager owner;
    final AccountManager.ErrorCallback callback;

    AccountDebugErrorListener(AccountManager instance, AccountManager.ErrorCallback errorCallback) {
        this.owner = instance;
        this.callback = errorCallback;
    }

    @Override
    public void onError(String error) {
        com.b.a.a.a.c.b("AccountProvider", error);
        // A null callback is allowed; nothing further is reported then.
        if (callback != null)
            callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
}
