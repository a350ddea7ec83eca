/*
 * Turns a network failure into an account error: the raw message is logged under the account tag,
 * and any caller callback gets code -3 with a fixed user-facing text instead of the raw message.
 */
package com.garsavel.treehole.account;

import com.common.util.log.core.ErrorLogger;
import com.garsavel.treehole.net.HttpConnection;

class AccountNetErrorCallback implements HttpConnection.ErrorCallback {

    final AccountManager owner;
    final AccountManager.ErrorCallback callback;

    AccountNetErrorCallback(AccountManager owner, AccountManager.ErrorCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        ErrorLogger.error("AccountProvider", errorMessage);
        if (callback != null) {
            callback.onError(-3, "网络故障,童鞋你的天线是不是歪了>_<");
        }
    }

}
