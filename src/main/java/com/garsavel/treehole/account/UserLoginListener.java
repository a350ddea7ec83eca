/*
 * Handles the login reply, parsed as JsonResponse<User>. A failed envelope goes to the error
 * callback. On success the user's fields are copied into AccountManager, its dataStore and its
 * schoolStore, then completion is signalled. The setters run in sequence inside one try, so an
 * exception part way through leaves the earlier fields written and is reported as -2.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class UserLoginListener implements HttpConnection.SuccessCallback {
    final AccountManager provider;

    final AccountManager.ErrorCallback callback;

    final AccountManager.SuccessCallback doneCallback;

    UserLoginListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, AccountManager.SuccessCallback successCallback) {
        this.provider = instance;
        this.callback = errorCallback;
        this.doneCallback = successCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<User> rs = AccountManager.gson.fromJson(result, new UserTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null) {
                    callback.onError(rs.getRc(), rs.getError());
                }
                return;
            }
            User user = rs.getData();
            com.b.a.a.a.c.a("AccountProvider", user.toString());

            provider.setUserId(user.getId());
            provider.setNames(user.getNames());
            provider.setUserName(user.getUserName());
            provider.setScore(user.getScore());
            provider.setValidTime(user.getValidTime());
            provider.setToken(user.getToken());
            provider.setCreatedAt(user.getCreatedAt());
            provider.setSchoolAlias(user.getSchoolAlias());

            // A null or empty school falls back to the fixed placeholder name as the board key.
            // Example: school "" stores boards under the placeholder, while schoolStore on the
            // next line still receives the raw empty value.
            String schoolName = TextUtils.isEmpty(user.getSchool()) ? "宇宙黑洞" : user.getSchool();

            provider.dataStore.setBoards(schoolName,user.boards);
            provider.schoolStore.setSchoolName(user.getSchool());
            // Verification state and inScope are passed to schoolStore exactly as the server sent
            // them.
            provider.schoolStore.setAuthState(user.getVerification());
            provider.schoolStore.setInSchool(user.getInScope());
            if (doneCallback != null)
                doneCallback.onSuccess();
        } catch (Exception e) {
            // Null data and any exception from a setter or the completion callback end here as
            // code -2.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
