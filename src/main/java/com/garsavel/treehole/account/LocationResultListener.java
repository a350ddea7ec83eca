/*
 * Receives the location result during locateAndRegister and decides whether registration can go
 * on. A result type of 1 ends the flow through the failure listener with code -5 and a GPS
 * message. Any other type goes to registerDevice together with the same success, failure and user
 * listeners and the optional school string this listener was built with.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.LocationResult;

// 定位回调：检查locResultType，失败则报GPS提示，成功则registerDevice
class LocationResultListener implements LocationProvider.LocationCallback {
    final AccountManager.SuccessCallback proceedListener;
    final String payload;
    final AccountManager.UserCallback loginResultListener;
    final AccountManager locator;
    final AccountManager.ErrorCallback verifyFailListener;

    LocationResultListener(AccountManager locator, AccountManager.ErrorCallback verifyFailCallback, AccountManager.SuccessCallback proceedCallback, AccountManager.UserCallback loginResultCallback, String schoolPayload) {
        this.locator = locator;
        this.verifyFailListener = verifyFailCallback;
        this.proceedListener = proceedCallback;
        this.loginResultListener = loginResultCallback;
        this.payload = schoolPayload;
    }

    @Override
    public void onLocation(LocationResult location) {
        if (location.getLocResultType() == 1) {
            this.verifyFailListener.onError(-5, "没有获得定位数据，请打开GPS");
        } else {
            this.locator.registerDevice(location, this.proceedListener, this.verifyFailListener, this.loginResultListener, this.payload);
        }
    }
}
