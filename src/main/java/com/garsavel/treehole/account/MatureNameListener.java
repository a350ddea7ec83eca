/*
 * Handles a JsonResponse<MatureName> reply. On success it stores the returned names and score on
 * AccountManager, then branches on canChange. It either delivers the new main name or reports one
 * of two error codes.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.MatureName;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class MatureNameListener implements HttpConnection.SuccessCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;

    final AccountManager.StringCallback nameCallback;

    MatureNameListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, AccountManager.StringCallback stringCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.nameCallback = stringCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<MatureName> rs = AccountManager.gson.fromJson(result, new MatureNameTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null)
                    callback.onError(rs.getRc(), rs.getError());
                return;
            }
            MatureName matureName = rs.getData();
            // Names and score are saved before canChange is inspected, so they are updated even
            // when the outcome is an error.
            owner.setNames(matureName.getUser().getNames());
            owner.scoreProvider.setScore(matureName.getUser().getScore());
            // canChange 1 passes the main name and 0 reports code 0 ("score not enough"). 2
            // reports code 2 ("super name exist"), and any other value calls neither callback.
            if (matureName.canChange == 1) {
                if (nameCallback != null)
                    nameCallback.onResult(matureName.getUser().getNames().getMainName());
            } else if (matureName.canChange == 0) {
                if (callback != null)
                    callback.onError(0, "score not enough");
            } else if (matureName.canChange == 2) {
                if (callback != null)
                    callback.onError(2, "super name exist");
            }
        } catch (Exception e) {
            // Null data or user, parse errors and exceptions thrown by a callback all become code
            // -2.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
