/*
 * Type token for the client id upload reply, a JsonResponse whose data is a plain string.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

class UploadClientIdResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<String>> {
    final UploadClientIdSuccessListener owner;

    UploadClientIdResponseType(UploadClientIdSuccessListener owner) {
        this.owner = owner;
    }
}
