/*
 * Handles a successful hot-posts reply by parsing it into a list of posts. On a successful result
 * it replaces owner's hotPosts with that list, saves the list through postCache and reports the
 * page size. An unsuccessful result passes the server's code and message to errorCallback. Any
 * exception inside the try, including one thrown by successCallback, is reported as code -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

class HotPostsHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  final MessageProvider.PageListener successCallback;

  HotPostsHandler(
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
      JsonResponse<LinkedList<Post>> jsonResponse = (JsonResponse<LinkedList<Post>>)
          owner.jsonSerializer.fromJson(response, new HotPostsType().getType());

      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Post> data = jsonResponse.getData();
        // clear() runs before addAll, so if addAll throws, hotPosts is left empty and code -2 is
        // reported.
        owner.hotPosts.clear();
        owner.hotPosts.addAll(data);
        owner.postCache.savePopular(owner.hotPosts);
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
