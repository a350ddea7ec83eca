/*
 * Checks the server for a newer app release and exposes the result. checkForUpdate starts a
 * callback-based request whose callbacks pick between two caller-supplied runnables.
 * checkUpdateAsync instead runs fetchUpdateInfo on a single-thread executor, which blocks on the
 * request and announces an accepted release by broadcast. Both paths store the accepted release in
 * pendingUpdate, which getUpdateInfo returns and ignoreCurrentUpdate saves as the ignored version
 * code. Only fetchUpdateInfo checks against that ignored code.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.b.a.a.a.c;
import com.google.gson.Gson;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.entity.UpdateInfo;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class UpdateProvider {
    @com.g.di.Inject Context context;
    @com.g.di.Inject DeviceInfo channelProvider;
    ExecutorService executor;
    UpdateInfo pendingUpdate;
    int cachedVersionCode;
    private static final String LOG_TAG = "UpdateProvider";
    /**
     * Same literal that getIgnoredVersionCode and setIgnoredVersionCode use as the preference key.
     */
    public static final String IGNORE_CODE_KEY = "key_ignore_code";

    public UpdateProvider() {
        // One worker thread, so queued checks run one after another in submission order.
        this.executor = Executors.newSingleThreadExecutor();
        // Negative means not yet read; getVersionCode fills it on first call.
        this.cachedVersionCode = -1;
    }

    public SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return this.context.getSharedPreferences("UpdateProvider", 0);
    }

    public void checkUpdateAsync() {
        this.executor.execute(new UpdateProvider.UpdateCheckTask());
    }

    public UpdateInfo getUpdateInfo() {
        return this.pendingUpdate;
    }

    /**
     * Sends osType, currentVersionCode, latest and channel; an empty stored channel is refreshed
     * and replaced by the one read from the manifest. The callback constructor takes the no-update
     * runnable before the update one.
     */
    public void checkForUpdate(final Runnable runOnUpdate, final Runnable runOnNoUpdate) {
        String url = ApiUrls.CHECK_UPDATE_URL;
        List params = new ArrayList();
        params.add(new BasicNameValuePair("osType", "0"));
        params.add(new BasicNameValuePair("currentVersionCode", "" + this.getCurrentVersionCode()));
        params.add(new BasicNameValuePair("latest", String.valueOf(1)));
        String channel = this.channelProvider.getChannel();
        if (channel.equals("")) {
            this.channelProvider.refreshChannel();
            channel = this.channelProvider.readChannelFromManifest();
        }

        params.add(new BasicNameValuePair("channel", channel));
        url = url + "?" + URLEncodedUtils.format(params, "utf-8");
        HttpConnection.request(url, "GET", new UpdateCheckCallback(this, runOnNoUpdate, runOnUpdate), new UpdateErrorCallback(this, runOnNoUpdate), null);
    }

    void fetchUpdateInfo() {
        String url = ApiUrls.CHECK_UPDATE_URL;
        List params = new ArrayList();
        params.add(new BasicNameValuePair("osType", "0"));
        params.add(new BasicNameValuePair("currentVersionCode", "" + this.getCurrentVersionCode()));
        String channel = this.channelProvider.getChannel();
        if (channel.equals("")) {
            this.channelProvider.refreshChannel();
            channel = this.channelProvider.readChannelFromManifest();
        }

        params.add(new BasicNameValuePair("channel", channel));
        params.add(new BasicNameValuePair("latest", String.valueOf(0)));
        url = url + "?" + URLEncodedUtils.format(params, "utf-8");
        // Blocks the executor thread; a null body is logged as a network error and nothing else
        // happens.
        String result = HttpConnection.requestSync(url, "GET", null);
        if (result == null) {
            c.a("UpdateProvider", "网络出错");
        } else {
            try {
                Gson gson = new Gson();
                JsonResponse response = (JsonResponse)gson.fromJson(result, new UpdateInfoTypeToken(this).getType());
                if (!ResponseProcessor.isSuccessful(response)) {
                    c.a("UpdateProvider", "请求更新失败");
                } else {
                    UpdateInfo updateInfo = (UpdateInfo)response.getData();
                    // Accepted only if newer than both the running and the ignored code; e.g. with
                    // current 61 and ignored 63, release 64 is broadcast but 63 is not.
                    if (updateInfo.isUpdate() && updateInfo.getReleaseVersionCode() > this.getCurrentVersionCode() && updateInfo.getReleaseVersionCode() > this.getIgnoredVersionCode()) {
                        this.pendingUpdate = updateInfo;
                        Bundle extras = new Bundle();
                        extras.putBoolean("force", updateInfo.isForce());
                        extras.putString("url", updateInfo.getUrl());
                        extras.putString("text", updateInfo.getText());
                        this.broadcastUpdate(extras);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    void broadcastUpdate(Bundle extras) {
        // Receivers must register for this action string to get the force, url and text extras.
        Intent intent = new Intent("has_new_version_to_update");
        intent.putExtras(extras);
        this.context.sendBroadcast(intent);
    }

    public int getVersionCode() {
        if (this.cachedVersionCode < 0) {
            this.cachedVersionCode = this.getCurrentVersionCode();
        }

        return this.cachedVersionCode;
    }

    public int getCurrentVersionCode() {
        return 61;
    }

    public void ignoreCurrentUpdate() {
        if (this.pendingUpdate != null) {
            this.setIgnoredVersionCode(this.pendingUpdate.getReleaseVersionCode());
        }

    }

    /**
     * 0 when nothing has been ignored, so any positive release code passes this test.
     */
    public int getIgnoredVersionCode() {
        return this.getPrefs().getInt("key_ignore_code", 0);
    }

    public void setIgnoredVersionCode(int code) {
        // commit writes synchronously; its boolean result is discarded.
        this.getPrefs().edit().putInt("key_ignore_code", code).commit();
    }

    class UpdateCheckTask implements Runnable {
        @Override
        public void run() {
            UpdateProvider.this.fetchUpdateInfo();
        }
    }
}
