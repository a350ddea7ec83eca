/*
 * A TypeToken subclass that keeps JsonResponse<Token> at runtime, so Gson can parse the token
 * reply.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.Token;
import com.garsavel.treehole.net.JsonResponse;

class TokenTypeToken extends
		TypeToken<JsonResponse<Token>> {
	final TokenResponseHandler outer;

	TokenTypeToken(TokenResponseHandler paramTokenResponseHandler) {

		outer = paramTokenResponseHandler;
	}
}
