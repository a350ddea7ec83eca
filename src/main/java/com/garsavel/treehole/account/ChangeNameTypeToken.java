/*
 * Captures the full generic type JsonResponse<ChangeNameResponse> so ChangeNameListener can have
 * Gson fill the typed data field.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.ChangeNameResponse;
import com.garsavel.treehole.net.JsonResponse;

class ChangeNameTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<ChangeNameResponse>> {

    final ChangeNameListener owner;

    ChangeNameTypeToken(ChangeNameListener instance) {
        owner = instance;
    }
}
