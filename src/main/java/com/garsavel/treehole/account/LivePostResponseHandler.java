/*
 * Parses a live-post response into JsonResponse<LivePost> using the type captured by
 * LivePostResponseType, and hands the post list to the PostsListener. A server-side failure passes
 * the response's rc and error to the ForwardListener. Any exception during parsing or delivery is
 * reported there as code -2. Either listener may be null.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.LivePost;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.List;

class LivePostResponseHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.ForwardListener errorCallback;
	final MessageProvider.PostsListener successCallback;
	
	LivePostResponseHandler(MessageProvider owner, MessageProvider.ForwardListener errorCallback, MessageProvider.PostsListener successCallback) {
		this.owner = owner;
		this.errorCallback = errorCallback;
		this.successCallback = successCallback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {

		try {
			com.b.a.a.a.c.a("MessageProvider", result);
			JsonResponse<LivePost> postsResponse = owner.jsonSerializer.fromJson(result, new LivePostResponseType(this).getType());
			
			if (ResponseProcessor.isSuccessful(postsResponse)) {
				// The posts come from the LivePost payload's own list, not from the data object
				// itself.
				List<Post> posts = postsResponse.getData().getLivePost();
				if (successCallback != null) {
					successCallback.onPosts(posts);
				}
			}
			else {
				if (errorCallback != null) {
					errorCallback.onError(postsResponse.getRc(), postsResponse.getError());
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
			
			// Exceptions thrown by onPosts are caught here too, so a listener failure also
			// surfaces as a -2 error.
			if (errorCallback != null) {
				errorCallback.onError(-2, "The result is null");
			}
		}
	}
}
