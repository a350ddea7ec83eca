/*
 * Parses a sink-posts reply into a list of posts. On a successful result it stores them in owner's
 * sinkPosts and reports how many arrived. Server failures pass rc and error through, and any
 * exception becomes code -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

/**
 * Pages posts into sinkPosts: page 0 starts over, later pages append; unlike the other list
 * handlers, nothing is saved to postCache.
 */
class SinkPostsHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  /**
   * Page number: only 0 resets the list, so every other value, negative included, appends.
   */
  final int page;
  final MessageProvider.PageListener successCallback;

  SinkPostsHandler(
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
      JsonResponse<LinkedList<Post>> jsonResponse = (JsonResponse<LinkedList<Post>>)
          owner.jsonSerializer.fromJson(response, new SinkPostsType().getType());

      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Post> data = jsonResponse.getData();
        if (page == 0) {
          // Clearing happens only after a successful parse, so a failed refresh keeps the earlier
          // posts.
          owner.sinkPosts.clear();
        }
        owner.sinkPosts.addAll(data);
        if (successCallback != null) {
          // Example: page 0 with 20 posts, then page 1 with 15, leaves 35 in sinkPosts, while
          // onPage gets 20 and then 15.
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
