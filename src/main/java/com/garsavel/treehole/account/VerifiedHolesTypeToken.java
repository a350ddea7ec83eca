package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.VerifiedHoles;
import com.garsavel.treehole.net.JsonResponse;

import java.util.LinkedList;

/**
 * Captures JsonResponse<LinkedList<VerifiedHoles>> so Gson builds a typed list of entries for
 * VerifiedHolesListener.
 */
class VerifiedHolesTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<LinkedList<VerifiedHoles>>> {

    final VerifiedHolesListener owner;

    VerifiedHolesTypeToken(VerifiedHolesListener instance) {
        owner = instance;
    }
}
