/*
 * Captures JsonResponse<HashMap<String, Integer>> so Gson parses the data field as string keys
 * mapped to integers for CanChangeHandler.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

import java.util.HashMap;

class IntMapTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<HashMap<String, Integer>>> {

    final CanChangeHandler owner;

    IntMapTypeToken(CanChangeHandler instance) {
        owner = instance;
    }
}
