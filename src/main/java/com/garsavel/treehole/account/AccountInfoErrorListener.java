/*
 * Converts a transport failure into code -3 for the account error callback; the raw text is first
 * handed to a call tagged AccountProvider.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class AccountInfoErrorListener implements HttpConnection.ErrorCallback {
    final AccountManager owner;
    final AccountManager.ErrorCallback callback;

    AccountInfoErrorListener(AccountManager instance, AccountManager.ErrorCallback errorCallback) {
        this.owner = instance;
        this.callback = errorCallback;
    }

    @Override
    public void onError(String error) {
        com.b.a.a.a.c.a("AccountProvider", error);
        // The user-facing text is fixed and does not depend on the raw error.
        if (callback != null)
            callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
}
