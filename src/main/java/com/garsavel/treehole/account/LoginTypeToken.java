/*
 * Subclassing TypeToken with a concrete argument keeps JsonResponse<User> visible at runtime, so
 * Gson can parse the login reply.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.User;
import com.garsavel.treehole.net.JsonResponse;

class LoginTypeToken extends
		TypeToken<JsonResponse<User>> {
	final LoginCallback outer;

	LoginTypeToken(LoginCallback paramTokenResponseHandler) {

		outer = paramTokenResponseHandler;
	}
}
