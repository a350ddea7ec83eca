/*
 * Handles a new-name reply like GetNewNameListener, with two extra steps. A canChange of 0 is
 * rejected before any state changes. When the request mode is 1, AccountManager.deductScore() runs
 * before the proposed name and server score are stored and the name is passed to the string
 * callback.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.GetNewNameResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class GetNewNameWithModeListener implements HttpConnection.SuccessCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;

    /**
     * Mode chosen by the caller; only the value 1 triggers deductScore on success.
     */
    final int mode;

    final AccountManager.StringCallback newNameCallback;

    GetNewNameWithModeListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, int m, AccountManager.StringCallback stringCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.mode = m;
        this.newNameCallback = stringCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<GetNewNameResponse> rs = AccountManager.gson.fromJson(result, new GetNewNameWithModeTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null)
                    callback.onError(rs.getRc(), rs.getError());
                return;
            }
            GetNewNameResponse newName = rs.getData();
            // A canChange of 0 returns here with code -2, the same code used for parse failures,
            // and leaves pendingNewName and the score unchanged.
            if (newName.getCanChange() == 0) {
                if (callback != null) {
                    callback.onError(-2, "The result is null");
                }
                return;
            }
            // Example: mode 1 with canChange 1 deducts, then stores the name and score; mode 0
            // skips the deduction.
            if (mode == 1) {
                owner.deductScore();
            }
            owner.pendingNewName = newName.getNewName();
            owner.scoreProvider.setScore(newName.getScore());
            if (newNameCallback != null) {
                newNameCallback.onResult(owner.pendingNewName);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
