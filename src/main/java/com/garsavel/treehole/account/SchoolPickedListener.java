/*
 * Restarts locateAndRegister with the picked school, reusing the success and failure listeners
 * held by LoginResultListener and passing null as the user callback this time.
 */
package com.garsavel.treehole.account;

// 校区选择后回调：以所选学校重新调用locateAndRegister
class SchoolPickedListener implements AppInitializer.SchoolSelectCallback {
    final LoginResultListener loginResultListener;

    SchoolPickedListener(LoginResultListener loginResultListener) {
        this.loginResultListener = loginResultListener;
    }

    @Override
    public void onSchoolSelected(String school) {
        this.loginResultListener.initializer.tokenStore.locateAndRegister(this.loginResultListener.proceedListener, this.loginResultListener.verifyFailListener, (AccountManager.UserCallback) null, school);
    }
}
