/*
 * Push error callback for the client-id update. It only logs the error message under the
 * TreeholeActivity tag and ignores the code. Unlike the success callback, it leaves the
 * needs-client-id-update flag as it is.
 */
package com.garsavel.treehole;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.account.PushProvider;

class ClientIdErrorListener implements PushProvider.ErrorCallback {

    final TreeholeActivity activity;

    ClientIdErrorListener(TreeholeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        ErrorLogger.info("TreeholeActivity", errorMsg);
    }

}
