/*
 * Checks a response that carries no data, parsed as a raw JsonResponse, and reports either success
 * or the server's rc and error to a single ActionListener. The same listener receives -2 for any
 * exception.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.ResponseProcessor;

class VoidResponseHandler implements HttpConnection.SuccessCallback {

	final MessageProvider owner;
	final MessageProvider.ActionListener callback;
	
	VoidResponseHandler(MessageProvider owner, MessageProvider.ActionListener callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(String result) {
		try {
			JsonResponse<Void> pushResponse = owner.jsonSerializer.fromJson(result, new VoidResponseType(this).getType());
			if (ResponseProcessor.isSuccessful(pushResponse)) {
				if (callback != null) {
					callback.onSuccess();
				}
				
			}
			else {
				if (callback != null) {
					callback.onError(pushResponse.getRc(), pushResponse.getError());
				}
			}
		}
		catch (Exception e){
			e.printStackTrace();
			// An exception thrown by callback.onSuccess also lands here, so the same listener may
			// then see onError after onSuccess.
			if (callback != null) {
				callback.onError(-2, "The result is null");
			}
		}
	}
}
