/*
 * Handles the reply to fetchVerifiedHoles, whose data is a LinkedList<VerifiedHoles>. The list is
 * kept on MapAuthProvider, and each entry's boards are registered with SyncProvider. The code then
 * calls the verify callback passed to fetchVerifiedHoles.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.garsavel.treehole.entity.VerifiedHoles;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

class VerifiedHolesListener implements HttpConnection.SuccessCallback {
    final MapAuthProvider owner;

    final MapAuthProvider.ErrorCallback callback;


    final MapAuthProvider.VerifyCallback verifiedCallback;

    VerifiedHolesListener(MapAuthProvider instance, MapAuthProvider.ErrorCallback errorCallback, MapAuthProvider.VerifyCallback verifyCallback) {
        this.owner = instance;
        this.callback = errorCallback;
        this.verifiedCallback = verifyCallback;
    }

    @Override
    public void onSuccess(String result) {
        try {
            JsonResponse<LinkedList<VerifiedHoles>> rs = owner.gson.fromJson(result,new VerifiedHolesTypeToken(this).getType());
            // On failure the error is reported and the data handling
            // below is skipped.
            if (!ResponseProcessor.isSuccessful(rs)) {
                if (callback !=null)
                    callback.onError(rs.getRc(), rs.getError());
                return;
            }
            // The list is stored before the loop, so getVerifiedHolesList returns it even if a
            // later entry throws.
            owner.mVerifiedHolesList = rs.getData();
            for (int i = 0;i<rs.getData().size();i++){
                VerifiedHoles hole = rs.getData().get(i);
                // Boards are keyed by the school alias when it is non-empty, otherwise by the
                // school name. Example: alias "" and school X use X.
                owner.boardProvider.setBoards(TextUtils.isEmpty(hole.getSchoolAlias()) ? hole.getSchool() : hole.getSchoolAlias(), hole.getBoards());
            }
            // An empty list also reaches this call; the loop simply runs zero times.
            verifiedCallback.onVerify();
        } catch (Exception e){
            // Parse errors, null data and exceptions from SyncProvider or the callback are
            // reported as code -2.
            e.printStackTrace();
            if (callback != null) {
                callback.onError(-2, "The result is null");
            }
        }


    }
}
