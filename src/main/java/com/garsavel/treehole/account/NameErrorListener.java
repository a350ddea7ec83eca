/*
 * Maps a transport failure on a name request to code -3 with the fixed network-failure text. The
 * raw error text is dropped, and a null callback makes this a no-op.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class NameErrorListener implements HttpConnection.ErrorCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;


    NameErrorListener(AccountManager instance, AccountManager.ErrorCallback errorCallback) {
        this.owner = instance;
        this.callback = errorCallback;
    }

    @Override
    public void onError(String error) {

        if (callback != null) {
            callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
        }
    }
}
