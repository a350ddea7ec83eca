/*
 * Decides what a registration or verification failure leads to during initialize. When out of
 * school, it calls the init callback's onReady instead of reporting the error. Otherwise
 * ErrorHandler.handleErrorCode gets the code and message, and a false result offers the location
 * retry dialog, which restarts initialize with forceRefresh set. The out-of-school flag is read
 * when the failure arrives, not when initialize began.
 */
package com.garsavel.treehole.account;

import android.content.Context;

import com.garsavel.treehole.error.ErrorHandler;

// 认证失败监听器：区分出校跳转/错误处理/重新定位三种策略
class VerifyFailListener implements AccountManager.ErrorCallback {
    final AppInitializer initializer;
    final AppInitializer.ProceedCallback proceedCallback;
    final Context context;
    final AppInitializer.InitCallback initCallback;

    VerifyFailListener(AppInitializer initializer, AppInitializer.ProceedCallback proceedCallback, Context context, AppInitializer.InitCallback initCallback) {
        this.initializer = initializer;
        this.proceedCallback = proceedCallback;
        this.context = context;
        this.initCallback = initCallback;
    }

    @Override
    public void onError(int code, String message) {
        com.b.a.a.a.c.a("VERIFY", "VERIFY FAIL, IS JUMP CODE " + this.initializer.authManager.isOutOfSchool());
        // Outside campus, the invite code screen opens instead of an error.
        if (this.initializer.authManager.isOutOfSchool()) {
            this.initCallback.onReady();
        } else if (!ErrorHandler.handleErrorCode(this.context, code, message)) {
            this.initializer.retryLocation(this.proceedCallback, this.initCallback);
        }
    }
}
