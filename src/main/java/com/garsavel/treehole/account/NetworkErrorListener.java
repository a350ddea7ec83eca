/*
 * Handles transport failures of the verify POST by reporting -3 through the errorCallback field
 * that the latest requestVerify set.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class NetworkErrorListener implements HttpConnection.ErrorCallback {
    final MapAuthProvider owner;

    NetworkErrorListener(MapAuthProvider instance) {
        this.owner = instance;
    }

    @Override
    public void onError(String error) {
        owner.errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
}
