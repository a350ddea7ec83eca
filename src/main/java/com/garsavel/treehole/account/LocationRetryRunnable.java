/*
 * Runs from the location-failure dialog's retry button and calls initialize again with the stored
 * activity context and forceRefresh true. A stored user id that is not out of school therefore
 * goes to requestVerify rather than proceeding directly.
 */
package com.garsavel.treehole.account;

// 定位重试对话框回调：以强制刷新方式重新初始化
class LocationRetryRunnable implements Runnable {
    final AppInitializer.ProceedCallback proceedCallback;
    final AppInitializer initializer;
    final AppInitializer.InitCallback initCallback;

    LocationRetryRunnable(AppInitializer initializer, AppInitializer.ProceedCallback proceedCallback, AppInitializer.InitCallback initCallback) {
        this.initializer = initializer;
        this.proceedCallback = proceedCallback;
        this.initCallback = initCallback;
    }

    @Override
    public void run() {
        this.initializer.initialize(this.initializer.activityContext, this.proceedCallback, this.initCallback, true);
    }
}
