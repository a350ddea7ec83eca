package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.MatureName;
import com.garsavel.treehole.net.JsonResponse;

/**
 * Captures JsonResponse<MatureName> as a full generic type so MatureNameListener's Gson parse
 * fills the typed data field.
 */
class MatureNameTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<MatureName>> {

    final MatureNameListener owner;

    MatureNameTypeToken(MatureNameListener instance) {
        owner = instance;
    }
}
