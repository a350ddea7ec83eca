/*
 * Handles a successful HTTP reply to the update check started by UpdateProvider.checkForUpdate,
 * choosing which of two runnables to run. It parses the body with UpdateInfoType. Only a
 * successful response announcing a release whose code exceeds the current version code becomes the
 * provider's pending update and runs onUpdate. Unsuccessful responses, equal or older releases,
 * and any parse or data exception run onNoUpdate.
 */
package com.garsavel.treehole.account;

import com.b.a.a.a.c;
import com.google.gson.Gson;
import com.garsavel.treehole.entity.UpdateInfo;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

class UpdateCheckCallback implements HttpConnection.SuccessCallback {
    final UpdateProvider provider;
    final Runnable onNoUpdate;
    final Runnable onUpdate;
    UpdateCheckCallback(UpdateProvider provider, Runnable onNoUpdate, Runnable onUpdate) {
        super();
        this.provider = provider;
        this.onNoUpdate = onNoUpdate;
        this.onUpdate = onUpdate;
    }

    @Override public void onSuccess(String json) {
        try {
            Gson gson = new Gson();
            JsonResponse response = (JsonResponse)gson.fromJson(json, new UpdateInfoType(this).getType());
            if (!ResponseProcessor.isSuccessful(response)) {
                this.onNoUpdate.run();
                c.a("UpdateProvider", "请求更新失败");
            } else {
                UpdateInfo updateInfo = (UpdateInfo)response.getData();
                if (updateInfo.isUpdate() && updateInfo.getReleaseVersionCode() > this.provider.getCurrentVersionCode()) {
                    // Set before onUpdate runs, so that runnable can read it through
                    // getUpdateInfo.
                    this.provider.pendingUpdate = updateInfo;
                    this.onUpdate.run();
                } else {
                    this.onNoUpdate.run();
                }
            }
        } catch (Exception e) {
            this.onNoUpdate.run();
            e.printStackTrace();
        }

    }
}
