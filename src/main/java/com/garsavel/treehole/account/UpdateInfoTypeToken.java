/*
 * Captures JsonResponse<UpdateInfo> as a full generic type so UpdateProvider can have Gson parse
 * typed update data.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.entity.UpdateInfo;
import com.garsavel.treehole.net.JsonResponse;

class UpdateInfoTypeToken extends com.google.gson.reflect.TypeToken<JsonResponse<UpdateInfo>> {

    final UpdateProvider owner;

    UpdateInfoTypeToken(UpdateProvider instance) {
        owner = instance;
    }

}
