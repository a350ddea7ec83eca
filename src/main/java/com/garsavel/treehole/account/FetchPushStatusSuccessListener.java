/*
 * Handles a completed push-status request by decoding the body into a JsonResponse. When
 * ResponseProcessor reports success, it hands the flag map to the status callback. Otherwise it
 * forwards the server's own rc and error text. Any exception while decoding or dispatching is
 * reported as rc -2, and either callback may be null.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.HashMap;

class FetchPushStatusSuccessListener implements HttpConnection.SuccessCallback {
    final PushProvider owner;
    final PushProvider.ErrorCallback errorCallback;
    final PushProvider.PushStatusCallback pushStatusCallback;

    FetchPushStatusSuccessListener(PushProvider owner, PushProvider.ErrorCallback errorCallback, PushProvider.PushStatusCallback pushStatusCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
        this.pushStatusCallback = pushStatusCallback;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            // Uses the static Gson instance declared on PushProvider, reached through the owner
            // reference.
            JsonResponse<HashMap<Integer, Boolean>> result =
                    owner.gson.fromJson(
                            responseBody,
                            new FetchPushStatusResponseType(this).getType());

            if (ResponseProcessor.isSuccessful(result)) {
                HashMap<Integer, Boolean> pushStatus = result.getData();
                if (pushStatusCallback != null)
                    pushStatusCallback.onSuccess(pushStatus);
            } else {
                if (errorCallback != null) {
                    // The server's rc is passed through unchanged, so callers can see server codes
                    // as well as the local -2, -3 and -9.
                    errorCallback.onError(result.getRc(), result.getError());
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null)
                errorCallback.onError(-2, "The result is null");
        }
    }
}
