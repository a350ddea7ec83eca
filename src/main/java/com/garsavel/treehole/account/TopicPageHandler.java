/*
 * Parses a topic-page reply into a list of posts. On a successful result topicPosts is updated and
 * saved via saveTopicPost with tag, and successCallback gets the number of posts in this reply
 * only. Server failures forward rc and error; any exception, including one from the save or the
 * callback, becomes code -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

/**
 * Pages posts into topicPosts: page 0 starts over, later pages append, and the whole list is
 * saved under tag.
 */
class TopicPageHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  final int page;
  /**
   * topicPosts is one list for every tag, so paging for a tag has to start at page 0, or its posts
   * join those of the tag fetched before.
   */
  final String tag;
  final MessageProvider.PageListener successCallback;

  TopicPageHandler(
      final MessageProvider owner,
      final MessageProvider.ErrorListener errorCallback,
      final int page,
      final String tag,
      final MessageProvider.PageListener successCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
    this.page = page;
    this.tag = tag;
    this.successCallback = successCallback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onSuccess(final String response) {
    try {
      JsonResponse<LinkedList<Post>> jsonResponse = (JsonResponse<LinkedList<Post>>)
          owner.jsonSerializer.fromJson(response, new TopicPageType().getType());

      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Post> data = jsonResponse.getData();
        if (page == 0) {
          // The reset waits until the reply parses as successful, so a failed page 0 leaves the
          // earlier posts in place.
          owner.topicPosts.clear();
        }
        owner.topicPosts.addAll(data);
        owner.postCache.saveTopicPost(owner.topicPosts, tag);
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
