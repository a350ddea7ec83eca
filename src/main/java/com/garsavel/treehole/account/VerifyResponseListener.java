/*
 * Handles the reply to the location verify POST. On success it persists scope, school name and
 * auth state on MapAuthProvider and updates the school alias and switches. It then refreshes the
 * cached authState and calls the verify callback stored by requestVerify.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.VerifyResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class VerifyResponseListener implements HttpConnection.SuccessCallback {
    final MapAuthProvider owner;

    VerifyResponseListener(MapAuthProvider instance) {
        this.owner = instance;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<VerifyResponse> rs = owner.gson.fromJson(result, new VerifyResponseTypeToken(this).getType());
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (owner.errorCallback != null)
                    owner.errorCallback.onError(rs.getRc(), rs.getError());
                return;
            }
            VerifyResponse vr = rs.getData();
            owner.setInSchool(vr.inScope);
            owner.setSchoolName(vr.school);
            owner.setAuthState(vr.verification);
            String alias = vr.schoolAlias;
            // Only a non-null, non-empty alias overwrites the stored one; otherwise the previous
            // alias stays.
            if (alias != null && !alias.equals("")) {
                owner.accountProvider.setSchoolAlias(alias);
            }
            // Read back from preferences so the in-memory field matches what setAuthState just
            // committed.
            owner.authState = owner.getAuthState();
            owner.boardProvider.setSwitchs(vr.switchs);
            owner.verifyCallback.onVerify();
        } catch (Exception e) {
            e.printStackTrace();
            // Reported through the errorCallback field; exceptions thrown by onVerify also end
            // here.
            owner.errorCallback.onError(-2, "The result is null");
        }
    }
}
