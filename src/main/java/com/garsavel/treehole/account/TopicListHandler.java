/*
 * Pages topics into owner's cachedTopics: page 0 replaces the list and later pages append. After
 * each successful page the whole list is saved through postCache before the page size is reported.
 * Server failures forward rc and error; any exception, including one from the success callback,
 * becomes code -2 with a fixed message.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

class TopicListHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  final int page;
  final MessageProvider.PageListener successCallback;

  TopicListHandler(
      final MessageProvider owner,
      final MessageProvider.ErrorListener errorCallback,
      final int page,
      final MessageProvider.PageListener successCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
    this.page = page;
    this.successCallback = successCallback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onSuccess(final String response) {
    try {
      JsonResponse<LinkedList<Topic>> jsonResponse = (JsonResponse<LinkedList<Topic>>)
          owner.jsonSerializer.fromJson(response, new TopicListType().getType());

      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Topic> data = jsonResponse.getData();
        // Example: page 0 returns 20 topics and page 1 returns 12, so cachedTopics ends with 32
        // and saveTopics is called with 20 and then 32 entries.
        if (page == 0) {
          owner.cachedTopics.clear();
        }
        owner.cachedTopics.addAll(data);
        owner.postCache.saveTopics(owner.cachedTopics);
        if (successCallback != null) {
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
