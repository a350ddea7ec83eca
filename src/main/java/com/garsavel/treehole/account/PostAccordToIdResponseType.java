/*
 * Type token that lets Gson decode a JsonResponse wrapping a PostAccordToIdResponse, and it keeps
 * the creating PostByIdHandler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.PostAccordToIdResponse;

class PostAccordToIdResponseType extends com.google.gson.reflect.TypeToken<JsonResponse<PostAccordToIdResponse>> {
    final PostByIdHandler owner;

    PostAccordToIdResponseType(PostByIdHandler owner) {
        this.owner = owner;
    }
}
