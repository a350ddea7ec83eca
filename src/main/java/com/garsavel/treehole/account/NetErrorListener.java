/*
 * Turns a network failure into an account error for the caller, passing code -3 with a fixed
 * user-facing text; the raw error message is dropped without being logged.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class NetErrorListener implements HttpConnection.ErrorCallback {

    final AccountManager owner;
    final AccountManager.ErrorCallback callback;

    NetErrorListener(AccountManager owner, AccountManager.ErrorCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        if (callback != null) {
            callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
        }
    }

}
