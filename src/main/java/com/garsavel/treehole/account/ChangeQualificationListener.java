/*
 * Handles the reply that says whether the user may change name, parsed as
 * JsonResponse<ChangeQualificationResponse>. Every successful reply updates the score in
 * scoreProvider. The code then signals success when canChange is 1 and reports code -6 otherwise.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.ChangeQualificationResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class ChangeQualificationListener implements HttpConnection.SuccessCallback {
    final AccountManager owner;

    final AccountManager.ErrorCallback callback;

    final AccountManager.SuccessCallback doneCallback;

    ChangeQualificationListener(AccountManager instance, AccountManager.ErrorCallback errorCallback, AccountManager.SuccessCallback successCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.doneCallback = successCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<ChangeQualificationResponse> rs = AccountManager.gson.fromJson(result, new ChangeQualificationTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback != null)
                    callback.onError(rs.getRc(), rs.getError());
                return;
            }
            // If data is null, the next line throws and the catch block reports code -2.
            ChangeQualificationResponse qualification = rs.getData();
            int canChange = qualification.getCanChange();
            // The score is stored before canChange is checked, so it is refreshed even when the
            // change is refused.
            owner.scoreProvider.setScore(qualification.getScore());
            if (canChange == 1) {
                if (doneCallback != null)
                    doneCallback.onSuccess();
            } else {
                // Any canChange value other than 1, such as 0, ends here with code -6 and an empty
                // message.
                callback.onError(-6, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }
    }
}
