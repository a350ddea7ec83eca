/*
 * Captures JsonResponse<ChangeQualificationResponse> as a full generic type, so Gson parses the
 * data field of ChangeQualificationListener's reply correctly.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.ChangeQualificationResponse;
import com.garsavel.treehole.net.JsonResponse;

class ChangeQualificationTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<ChangeQualificationResponse>> {
    final ChangeQualificationListener owner;

    ChangeQualificationTypeToken(ChangeQualificationListener instance) {
        owner = instance;
    }
}
