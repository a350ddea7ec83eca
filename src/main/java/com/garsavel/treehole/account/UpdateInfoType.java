/*
 * Gson type token carrying JsonResponse<UpdateInfo>, so UpdateCheckCallback parses the update
 * reply with its full generic type.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.UpdateInfo;
import com.garsavel.treehole.net.JsonResponse;

class UpdateInfoType extends TypeToken<JsonResponse<UpdateInfo>> {
    final UpdateCheckCallback callback;
    UpdateInfoType(UpdateCheckCallback callback) {
        super();
        this.callback = callback;
    }
}
