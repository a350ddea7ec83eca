/*
 * Gives Gson the raw JsonResponse type, used to parse responses whose data is never read.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.net.JsonResponse;

class VoidResponseType extends TypeToken<JsonResponse> {

	final VoidResponseHandler handler;
	
	VoidResponseType(VoidResponseHandler handler) {
		this.handler = handler;
	}
}
