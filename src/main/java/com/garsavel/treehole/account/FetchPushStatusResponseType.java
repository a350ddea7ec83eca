/*
 * Describes the push-status reply as a JsonResponse wrapping a map from integer keys to boolean
 * flags, so Gson can decode it.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

import java.util.HashMap;

class FetchPushStatusResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<HashMap<Integer, Boolean>>> {
    final FetchPushStatusSuccessListener owner;

    FetchPushStatusResponseType(FetchPushStatusSuccessListener owner) {
        this.owner = owner;
    }
}
