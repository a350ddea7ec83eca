/*
 * Type token for the switch-update reply, a JsonResponse carrying a map of integer keys to flags,
 * which the listener decodes but never forwards.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.JsonResponse;

import java.util.HashMap;

class UpdatePushSwitchsResponseType  extends com.google.gson.reflect.TypeToken<JsonResponse<HashMap<Integer, Boolean>>> {
    final UpdatePushSwitchsSuccessListener owner;

    UpdatePushSwitchsResponseType(UpdatePushSwitchsSuccessListener owner) {
        this.owner = owner;
    }
}
