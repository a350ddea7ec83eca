/*
 * Handles a user returned by registration by opening the campus picker. It keeps the success and
 * failure listeners so that SchoolPickedListener can restart locateAndRegister with the chosen
 * school and the same outcomes.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.User;

// 获得用户信息后回调：弹出校区选择对话框
class LoginResultListener implements AccountManager.UserCallback {
    final AccountManager.SuccessCallback proceedListener;
    final AppInitializer initializer;
    final AccountManager.ErrorCallback verifyFailListener;

    LoginResultListener(AppInitializer initializer, AccountManager.SuccessCallback proceedCallback, AccountManager.ErrorCallback verifyFailCallback) {
        this.initializer = initializer;
        this.proceedListener = proceedCallback;
        this.verifyFailListener = verifyFailCallback;
    }

    @Override
    public void onUser(User user) {
        this.initializer.showCampusPicker(user, new SchoolPickedListener(this));
    }
}
