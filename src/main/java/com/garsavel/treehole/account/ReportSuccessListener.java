/*
 * Decodes the reply to a post report and routes it. A server failure goes to the error callback
 * with the server's rc and message, and success goes to the success callback. Exceptions while
 * decoding or dispatching become rc -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class ReportSuccessListener implements HttpConnection.SuccessCallback {
    final ReportProvider owner;
    final ReportProvider.ReportErrorCallback errorCallback;
    final ReportProvider.ReportSuccessCallback successCallback;

    ReportSuccessListener(ReportProvider owner, ReportProvider.ReportErrorCallback errorCallback, ReportProvider.ReportSuccessCallback successCallback) {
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
                            new ReportResponseType(this).getType());

            if (!ResponseProcessor.isSuccessful(result)) {
                if (errorCallback != null)
                    errorCallback.onError(result.getRc(), result.getError());
            } else {
                // The success callback is called without a null check, so a caller of
                // ReportProvider.report must supply one.
                successCallback.onSuccess();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (errorCallback != null)
                errorCallback.onError(-2, "The result is null");
        }
    }
}
