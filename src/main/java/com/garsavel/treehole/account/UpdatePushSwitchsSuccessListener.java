/*
 * Decodes the reply to a push-switch update and reports either plain success or the server's rc
 * and message, and any data in the reply is not forwarded. Exceptions while decoding or reading
 * the result become rc -2. Both callbacks may be null, and a missing one simply receives nothing.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.HashMap;

class UpdatePushSwitchsSuccessListener  implements HttpConnection.SuccessCallback {
    final PushProvider owner;
    final PushProvider.ErrorCallback errorCallback;
    final PushProvider.SuccessCallback successCallback;

    UpdatePushSwitchsSuccessListener(PushProvider owner,
                                     PushProvider.ErrorCallback errorCallback,
                                     PushProvider.SuccessCallback successCallback) {
        this.owner = owner;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    public void onSuccess(String responseBody) {
        try {
            JsonResponse<HashMap<Integer, Boolean>> result =
                    owner.gson.fromJson(
                            responseBody,
                            new UpdatePushSwitchsResponseType(this).getType());

            // Success is judged by ResponseProcessor alone, so a successful reply with empty data
            // still counts as success.
            if (ResponseProcessor.isSuccessful(result)) {
                if (successCallback != null)
                    successCallback.onSuccess();
            } else {
                if (errorCallback != null) {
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
