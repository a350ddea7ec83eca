/*
 * Parses a post-overview response, stores its data in owner.overview and reports through the
 * PageListener. Server failures forward rc and error to the ErrorListener, and exceptions are
 * reported there as -2.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.PostOverview;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.ResponseProcessor;

class PostOverviewResponseHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.ErrorListener errorCallback;
	final MessageProvider.PageListener successCallback;
	
	PostOverviewResponseHandler(MessageProvider owner, MessageProvider.ErrorListener errorCallback, MessageProvider.PageListener successCallback) {
		this.owner = owner;
		this.errorCallback = errorCallback;
		this.successCallback = successCallback;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onSuccess(String result) {
		try {
			JsonResponse<PostOverview> response = owner.jsonSerializer.fromJson(result, new PostOverviewResponseType(this).getType());
			if (ResponseProcessor.isSuccessful(response)) {
				owner.overview = response.getData();
				if (successCallback != null) {
					// The count is 1 when the response carried an overview and 0 when its data was
					// null; owner.overview is overwritten in both cases, even with null.
					successCallback.onPage(owner.overview == null ? 0 : 1);
				}
				
			}
			else {
				if (errorCallback != null) {
					errorCallback.onError(response.getRc(), response.getError());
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
