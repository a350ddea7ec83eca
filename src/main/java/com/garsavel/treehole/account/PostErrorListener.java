/*
 * Maps a transport failure of a post request to rc -3 with a fixed user-facing message on
 * MessageProvider's error listener.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class PostErrorListener implements HttpConnection.ErrorCallback {
    final MessageProvider owner;
    final MessageProvider.ErrorListener errorCallback;

    PostErrorListener(MessageProvider owner, MessageProvider.ErrorListener errorCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onError(String error) {
        // A null listener means the failure is dropped without any notice.
        if (errorCallback != null)
            errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
}
