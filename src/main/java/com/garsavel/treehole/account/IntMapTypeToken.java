package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

import java.util.HashMap;

/**
 * Keeps the generic JsonResponse<HashMap<String, Integer>> type for parsing map replies.
 */
class IntMapTypeToken extends com.c.a.c.a_2<JsonResponse<HashMap<String, Integer>>> {

    final CanChangeHandler owner;

    IntMapTypeToken(CanChangeHandler instance) {
        owner = instance;
    }
}
