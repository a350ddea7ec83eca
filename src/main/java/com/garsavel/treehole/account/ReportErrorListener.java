/*
 * Maps a transport failure of a report request to rc -3 with a fixed user-facing message on the
 * caller's report error callback.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;

class ReportErrorListener implements HttpConnection.ErrorCallback {
    final ReportProvider owner;
    final ReportProvider.ReportErrorCallback errorCallback;

    ReportErrorListener(ReportProvider owner, ReportProvider.ReportErrorCallback errorCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onError(String error) {
        // A null callback means the failure is dropped without any notice.
        if (errorCallback != null)
            errorCallback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
    }
}
