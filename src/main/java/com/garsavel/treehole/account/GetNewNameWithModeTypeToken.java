/*
 * Captures JsonResponse<GetNewNameResponse> as a full generic type so GetNewNameWithModeListener's
 * Gson parse yields typed data.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.GetNewNameResponse;
import com.garsavel.treehole.net.JsonResponse;

class GetNewNameWithModeTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<GetNewNameResponse>> {

    final GetNewNameWithModeListener owner;

    GetNewNameWithModeTypeToken(GetNewNameWithModeListener instance) {
        owner = instance;
    }
}
