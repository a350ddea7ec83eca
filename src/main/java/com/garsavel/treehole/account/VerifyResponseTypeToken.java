package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.VerifyResponse;
import com.garsavel.treehole.net.JsonResponse;

/**
 * Captures JsonResponse<VerifyResponse> as a full generic type for VerifyResponseListener's Gson
 * parse.
 */
class VerifyResponseTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<VerifyResponse>> {

    final VerifyResponseListener owner;

    VerifyResponseTypeToken(VerifyResponseListener instance) {
        owner = instance;
    }
}
