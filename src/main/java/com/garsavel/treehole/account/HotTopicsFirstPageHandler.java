/*
 * Parses a first-page hot-topics reply into a list of topics. On a successful result it adds them
 * to owner's topicList and reports how many arrived. Server failures forward their code and
 * message. Any exception in parsing, storing or the success callback is reported as code -2 with a
 * fixed message.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

/**
 * Appends the first page of hot topics to topicList without ever clearing it and without saving
 * to postCache.
 */
class HotTopicsFirstPageHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  final MessageProvider.PageListener successCallback;

  HotTopicsFirstPageHandler(
      final MessageProvider owner,
      final MessageProvider.ErrorListener errorCallback,
      final MessageProvider.PageListener successCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
    this.successCallback = successCallback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onSuccess(final String response) {
    try {
      JsonResponse<LinkedList<Topic>> jsonResponse = (JsonResponse<LinkedList<Topic>>)
          owner.jsonSerializer.fromJson(response, new HotTopicsFirstPageType().getType());

      // When isSuccessful is false, the server's own rc and error are passed through unchanged.
      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Topic> data = jsonResponse.getData();
        // Results of every call accumulate; the caller must clear topicList before asking again.
        owner.topicList.addAll(data);
        if (successCallback != null) {
          // onPage gets the size of this reply, not of topicList: after two calls of 10 topics
          // each it still gets 10, while the list holds 20.
          successCallback.onPage(data.size());
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (errorCallback != null) {
        errorCallback.onError(-2, "The result is null");
      }
    }
  }
}
