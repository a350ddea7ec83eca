/*
 * Parses a page of posts, merges it into the owner's postListByKey entry for key, then persists
 * every section via postCache.saveSection and reports a count to the PageListener. The refresh
 * flag, offset and loadType choose among the merge modes. Server failures forward rc and error.
 * Any exception, including one from a listener or cache call, is reported as -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.LinkedList;
import java.util.List;

class PostListResponseHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.ErrorListener errorCallback;
	final boolean refresh;
	final String key;
	final MessageProvider.PageListener callback;
	final int offset;
	final int loadType;
	
	PostListResponseHandler(MessageProvider owner, MessageProvider.ErrorListener errorCallback, 
			boolean refresh, String key, MessageProvider.PageListener callback, int offset, int loadType) {
		this.owner = owner;
		this.errorCallback = errorCallback;
		this.refresh = refresh;
		this.key = key;
		this.callback = callback;
		this.offset = offset;
		this.loadType = loadType;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		
		try {
			com.b.a.a.a.c.a("MessageProvider", result);
			JsonResponse<LinkedList<Post>> postsResponse = owner.jsonSerializer.fromJson(result, new PostListResponseType(this).getType());
			if (ResponseProcessor.isSuccessful(postsResponse)) {
				LinkedList<Post> posts = postsResponse.getData();
				// A refresh rebuilds the list: the realtime caches are cleared and
				// splitByRecommend divides the page in two. The first part is saved to the
				// realtime cache and read back, and the second part follows it.
				if (refresh) {
					owner.postCache.clearRealtimeRecommend();
					owner.postCache.clearRealtimeRead();
					
					// split by recommend
					LinkedList<Post> friendPosts = new LinkedList<Post>();
					LinkedList<Post> recoPosts = new LinkedList<Post>();
					owner.splitByRecommend(posts, friendPosts, recoPosts);
					
					owner.refreshIntervalStore.setLastLeaveTime(System.currentTimeMillis());
					owner.postCache.saveRealtimeRecommend(friendPosts, true);
					List<Post> cachedPosts = owner.postCache.getRealtimeRecommend();
					
					List<Post> postList = new LinkedList<Post>();
					postList.addAll(cachedPosts);
					postList.addAll(recoPosts);

					owner.postListByKey.put(key, postList);
					

					// The count is the whole rebuilt list; for example, 5 cached posts plus 15
					// others gives 20.
					if (callback != null) callback.onPage(postList.size());
					
					owner.postCache.saveSection(owner.postListByKey);
				}
				else {
					// First page of load type 0: cached realtime posts, if any, come first and the
					// deduplicated page follows; the count is the full list size. A negative
					// offset matches no branch, so nothing is stored and no listener is called.
					if (offset == 0 && loadType == 0) {
						owner.postCache.removeReadRealtime();
						List<Post> cachedPosts = owner.postCache.getRealtimeRecommend();
						List<Post> postList = new LinkedList<Post>();
					
						if (cachedPosts != null && cachedPosts.size() > 0) {
							postList.addAll(cachedPosts);
						}
						
						owner.removeDuplicatePosts(posts);
						postList.addAll(posts);
						owner.postListByKey.put(key, postList);

						if (callback != null) callback.onPage(postList.size());
						
						owner.postCache.saveSection(owner.postListByKey);
					}
					else if (loadType == 0 && offset > 0) {
						owner.removeDuplicatePosts(posts);
						owner.postListByKey.get(key).addAll(posts);
						
						if (callback != null) callback.onPage(posts.size());
						
						owner.postCache.saveSection(owner.postListByKey);
					}
					else if (loadType != 0 && offset == 0) {
						owner.postListByKey.put(key, posts);

						if (callback != null) callback.onPage(posts.size());
						
						owner.postCache.saveSection(owner.postListByKey);
					}
					else if (loadType != 0 && offset > 0) {
						owner.postListByKey.get(key).addAll(posts);

						if (callback != null) callback.onPage(posts.size());
						
						owner.postCache.saveSection(owner.postListByKey);
					}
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
			
			if (errorCallback != null) {
				errorCallback.onError(-2, "The result is null");
			}
		}
	}
}
