/*
 * Adapts MapAuthProvider's error callback to AccountManager's, so a verify failure during
 * initialize reaches the same VerifyFailListener used for registration failures.
 */
package com.garsavel.treehole.account;

// 认证失败回调：转发给verifyFailListener，统一错误处理
class AuthFailForwarder implements MapAuthProvider.ErrorCallback {
    final AccountManager.ErrorCallback verifyFailListener;
    final AppInitializer initializer;

    AuthFailForwarder(AppInitializer initializer, AccountManager.ErrorCallback verifyFailCallback) {
        this.initializer = initializer;
        this.verifyFailListener = verifyFailCallback;
    }

    @Override
    public void onError(int code, String message) {
        // Code and message pass through unchanged.
        this.verifyFailListener.onError(code, message);
    }
}
