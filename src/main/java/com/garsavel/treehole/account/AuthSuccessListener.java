/*
 * Runs the caller's proceed callback when MapAuthProvider reports a successful verification, which
 * ends initialize's branch for an account that already exists.
 */
package com.garsavel.treehole.account;

// 认证成功回调：继续执行传入的proceedCallback
class AuthSuccessListener implements MapAuthProvider.VerifyCallback {
    final AppInitializer.ProceedCallback proceedCallback;
    final AppInitializer initializer;

    AuthSuccessListener(AppInitializer initializer, AppInitializer.ProceedCallback proceedCallback) {
        this.initializer = initializer;
        this.proceedCallback = proceedCallback;
    }

    @Override
    public void onVerify() {
        this.proceedCallback.proceed();
    }
}
