/*
 * Handles the name-change reply by parsing it into a JSON envelope around ChangeNameResponse. A
 * failed envelope goes to the error callback. On success the returned names and score are copied
 * into the owning AccountManager, then completion is signalled.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.ChangeNameResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class ChangeNameListener implements HttpConnection.SuccessCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;

    final AccountManager.SuccessCallback doneCallback;

    ChangeNameListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, AccountManager.SuccessCallback successCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.doneCallback = successCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            // The type token keeps the generic argument, so Gson builds a ChangeNameResponse for
            // the data field instead of a plain map.
            JsonResponse<ChangeNameResponse> rs = AccountManager.gson.fromJson(result, new ChangeNameTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null) {
                    callback.onError(rs.getRc(), rs.getError());
                }
                return;
            }
            ChangeNameResponse changeNameResponse = rs.getData();
            // A successful envelope without data still signals completion; names and score are
            // then left as they were.
            if (changeNameResponse != null) {
                owner.setNames(changeNameResponse.getNames());
                owner.scoreProvider.setScore(changeNameResponse.getScore());
            }
            if (doneCallback != null) {
                doneCallback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
