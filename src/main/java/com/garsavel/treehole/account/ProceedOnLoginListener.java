/*
 * Bridges AccountManager's success callback to AppInitializer's proceed callback, so a finished
 * location and registration continues the same way as an already verified account.
 */
package com.garsavel.treehole.account;

// 登录成功回调：直接执行proceedCallback
class ProceedOnLoginListener implements AccountManager.SuccessCallback {
    final AppInitializer initializer;
    final AppInitializer.ProceedCallback proceedCallback;

    ProceedOnLoginListener(AppInitializer initializer, AppInitializer.ProceedCallback initCallback) {
        this.initializer = initializer;
        this.proceedCallback = initCallback;
    }

    @Override
    public void onSuccess() {
        this.proceedCallback.proceed();
    }
}
