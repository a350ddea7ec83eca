/*
 * Captures JsonResponse<GetNewNameResponse> as a full generic type for GetNewNameListener's Gson
 * parse.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.GetNewNameResponse;
import com.garsavel.treehole.net.JsonResponse;

class GetNewNameTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<GetNewNameResponse>> {

    final GetNewNameListener owner;

    GetNewNameTypeToken(GetNewNameListener instance) {
        owner = instance;
    }
}
