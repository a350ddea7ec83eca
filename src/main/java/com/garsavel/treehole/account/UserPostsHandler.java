/*
 * Parses a user-posts reply into a list of posts. On a successful result userPosts is updated and
 * passed whole to saveHistory, and successCallback gets this reply's size. Server failures forward
 * rc and error; any exception in parsing, saving or the callback becomes code -2 with a fixed
 * message.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

/**
 * Pages posts into userPosts: page 0 starts over, later pages append, and the full list is saved
 * after each page.
 */
class UserPostsHandler implements HttpConnection.SuccessCallback {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  /**
   * Page number: only 0 resets userPosts, and any other value appends.
   */
  final int page;
  final MessageProvider.PageListener successCallback;

  UserPostsHandler(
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
          owner.jsonSerializer.fromJson(response, new UserPostsType().getType());

      // When isSuccessful is false, the server's rc and error are passed through unchanged.
      if (!ResponseProcessor.isSuccessful(jsonResponse)) {
        if (errorCallback != null)
          errorCallback.onError(jsonResponse.getRc(), jsonResponse.getError());
      } else {
        final LinkedList<Post> data = jsonResponse.getData();
        if (page == 0) {
          owner.userPosts.clear();
        }
        owner.userPosts.addAll(data);
        // Each save gets the accumulated list, for example 20 posts after page 0 and 38 after a
        // page 1 of 18.
        owner.postCache.saveHistory(owner.userPosts);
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
