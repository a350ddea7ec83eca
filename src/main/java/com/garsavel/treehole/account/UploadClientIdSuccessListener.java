/*
 * Decodes the reply to a client id upload and reports either plain success or the server's rc and
 * message, and the string data is not forwarded. Exceptions while decoding or reading the result
 * become rc -2. Both callbacks may be null.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class UploadClientIdSuccessListener implements HttpConnection.SuccessCallback {
    final PushProvider owner;
    final PushProvider.ErrorCallback errorCallback;
    final PushProvider.SuccessCallback successCallback;

    UploadClientIdSuccessListener(PushProvider owner, PushProvider.ErrorCallback errorCallback, PushProvider.SuccessCallback successCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JsonResponse<String> result =
                    owner.gson.fromJson(
                            responseBody,
                            new UploadClientIdResponseType(this).getType());

            // A server-side rejection keeps the server's rc, distinct from the local -8 raised
            // before sending when an id is missing.
            if (!ResponseProcessor.isSuccessful(result)) {
                if (errorCallback != null)
                    errorCallback.onError(result.getRc(), result.getError());
            } else {
                if (successCallback != null)
                    successCallback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (errorCallback != null)
                errorCallback.onError(-2, "The result is null");
        }
    }
}
