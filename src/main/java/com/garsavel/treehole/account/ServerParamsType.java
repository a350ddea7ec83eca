/*
 * Gson type token carrying JsonResponse<ServerParams>, used by ServerParamsTask to parse the sync
 * reply with its full generic type.
 */
package com.garsavel.treehole.account;

import com.google.gson.reflect.TypeToken;
import com.garsavel.treehole.entity.ServerParams;
import com.garsavel.treehole.net.JsonResponse;

class ServerParamsType extends TypeToken<JsonResponse<ServerParams>> {
    final ServerParamsTask task;

    ServerParamsType(ServerParamsTask task) {
        super();
        this.task = task;
    }
}
