/*
 * Maps a transport failure of the verified-holes GET to code -3 with the fixed network-failure
 * text. It uses the callback given to fetchVerifiedHoles and does nothing when that is null.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class VerifyNetworkErrorListener implements HttpConnection.ErrorCallback {
    final MapAuthProvider owner;
    final MapAuthProvider.ErrorCallback callback;

    VerifyNetworkErrorListener(MapAuthProvider instance, MapAuthProvider.ErrorCallback errorCallback) {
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
