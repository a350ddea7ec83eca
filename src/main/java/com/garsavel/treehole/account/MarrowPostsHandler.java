/*
 * Parses a page of marrow posts and merges it into the owner's marrowPosts list, then persists the
 * whole list through postCache and reports the page size to the PageListener. Server failures pass
 * rc and error to the ErrorListener. Exceptions, including those thrown by the listener, are
 * reported as -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;

/**
 * Loads marrow posts; reset 0 replaces the list, any other value appends the page.
 */
class MarrowPostsHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.ErrorListener errorCallback;
	final int reset;
	final MessageProvider.PageListener callback;
	
	MarrowPostsHandler(MessageProvider owner, MessageProvider.ErrorListener errorCallback, int reset, MessageProvider.PageListener callback) {
		this.owner = owner;
		this.errorCallback = errorCallback;
		this.reset = reset;
		this.callback = callback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		try {
			JsonResponse<LinkedList<Post>> postsResponse = owner.jsonSerializer.fromJson(result, new MarrowPostsType(this).getType());
			if (ResponseProcessor.isSuccessful(postsResponse)) {
				LinkedList<Post> posts = postsResponse.getData();
				// Example: with 20 posts held and a 10-post page, reset 0 leaves 10 posts and
				// reset 1 leaves 30.
				if (reset == 0) {
					owner.marrowPosts.clear();
					owner.marrowPosts.addAll(posts);
				}
				else {
					owner.marrowPosts.addAll(posts);
				}
				
				// The full marrow list is persisted after every page, not just the new posts.
				owner.postCache.saveMarrow(owner.marrowPosts);
				
				// The count is the page's size, not the merged total, so it is 10 in both cases
				// above.
				if (callback != null) callback.onPage(posts.size());
			}
			else {
				if (errorCallback != null) {
					errorCallback.onError(postsResponse.getRc(), postsResponse.getError());
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
			
			if (errorCallback != null) {
				errorCallback.onError(-2, "The result is null");
			}
		}
	}
}
