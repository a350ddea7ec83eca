/*
 * Handles a reply for one post by id: on a successful result it stores the parsed post in owner's
 * postById under postId and reports a page of one. Unlike the list handlers, a server-side failure
 * is reported with the same code -2 and fixed message as a parse exception, so the server's rc and
 * error never reach the caller.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.PostAccordToIdResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class PostByIdHandler implements HttpConnection.SuccessCallback  {
  final MessageProvider owner;
  final MessageProvider.ErrorListener errorCallback;
  final String postId;
  final MessageProvider.PageListener successCallback;

  PostByIdHandler(
      MessageProvider owner,
      MessageProvider.ErrorListener errorCallback, String postId,
      MessageProvider.PageListener successCallback) {
    this.owner = owner;
    this.errorCallback = errorCallback;
    this.postId = postId;
    this.successCallback = successCallback;
  }

  @Override
  @SuppressWarnings("unchecked")
  public void onSuccess(String response) {
    try {
      com.b.a.a.a.c.a("MessageProvider", "accordToPostIdPost:" + response);
      JsonResponse<PostAccordToIdResponse> jsonResponse = (JsonResponse<PostAccordToIdResponse>)this.owner.jsonSerializer.fromJson(response, new PostAccordToIdResponseType(this).getType());
      if (ResponseProcessor.isSuccessful(jsonResponse)) {
        // put replaces any post already stored under the same postId.
        this.owner.postById.put(this.postId, jsonResponse.getData().post);
        if (this.successCallback != null) {
          // The count is fixed at 1, since the reply carries a single post.
          this.successCallback.onPage(1);
        }
      } else if (this.errorCallback != null) {
        this.errorCallback.onError(-2, "The result is null");
      }
    } catch (Exception e) {
      e.printStackTrace();
      if (this.errorCallback != null){
        this.errorCallback.onError(-2, "The result is null");
      }
    }
  }
}
