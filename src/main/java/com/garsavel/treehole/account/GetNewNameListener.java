/*
 * Handles a new-name reply parsed as JsonResponse<GetNewNameResponse>. On success it saves the
 * proposed name on AccountManager.pendingNewName and updates the score. It then hands that same
 * name to the string callback. Failed envelopes and exceptions go to the error callback.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.GetNewNameResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class GetNewNameListener implements HttpConnection.SuccessCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;

    final AccountManager.StringCallback newNameCallback;

    GetNewNameListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, AccountManager.StringCallback stringCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.newNameCallback = stringCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<GetNewNameResponse> rs = AccountManager.gson.fromJson(result, new GetNewNameTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null)
                    callback.onError(rs.getRc(), rs.getError());
                return;
            }
            GetNewNameResponse newName = rs.getData();
            // The name is stored on the owner before the callback fires, so the callback and later
            // AccountManager code see the same value.
            owner.pendingNewName = newName.getNewName();
            owner.scoreProvider.setScore(newName.getScore());
            if (newNameCallback != null)
                newNameCallback.onResult(owner.pendingNewName);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
