/*
 * Talks to the push-notification backend for the signed-in user, using the client id issued by the
 * push SDK's PushManager. Each of the three requests reads the user id and client id, and saves a
 * non-empty client id through the injected FeatureToggle. It then either reports a local error
 * code at once or sends a form-encoded request. That request's outcome arrives through the
 * matching success and error listener classes. Status fetch and switch update fall back to the
 * saved client id when the SDK has none, so an id saved by any earlier call keeps them working.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.text.TextUtils;

import com.igexin.sdk.PushManager;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.config.FeatureToggle;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class PushProvider {
    private static final String TAG = "PushProvider";
    @com.g.di.Inject AccountManager userProvider;
    @com.g.di.Inject Context context;
    @com.g.di.Inject DeviceInfo deviceIdProvider;
    /**
     * Holds the last non-empty client id so later calls can reuse it when the SDK returns none.
     */
    @com.g.di.Inject FeatureToggle clientIdStore;

    /**
     * Static Gson shared with the listener classes, which decode replies through owner.gson.
     */
    static com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * Returns true only when the request was handed to HttpConnection, and the HTTP result arrives
     * later through the callbacks. A missing user id, device id or client id yields rc -8 and
     * false. An exception returns false without calling back.
     */
    public boolean uploadClientId(final SuccessCallback successCallback,
                               final ErrorCallback errorCallback) {
        try {
            String url = ApiUrls.UPDATE_CID_URL;

            String userId = userProvider.getUserId();
            String deviceId = deviceIdProvider.getUniqueId();
            String clientId = PushManager.getInstance().getClientid(context);

            // The id is saved even when the request is then skipped, so status and switch calls
            // can use it later.
            if(!TextUtils.isEmpty(clientId)){
                clientIdStore.setPushClientId(clientId);
            }

            // Unlike the other two requests, upload has no fallback to the saved id and needs one
            // issued by the SDK right now.
            if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(clientId)){
                if(errorCallback != null) errorCallback.onError(-8, "更新clientId失败");
            }else{
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("userId", userId));
                params.add(new BasicNameValuePair("deviceId", deviceId));
                params.add(new BasicNameValuePair("clientId", clientId));
                params.add(new BasicNameValuePair("osType", 0 + ""));
                // Produces a UTF-8 percent-encoded form body such as
                // userId=u1&deviceId=d1&clientId=c1&osType=0.
                String strParams = URLEncodedUtils.format(params, "utf-8");

                HttpConnection.request(url,
                        "POST",
                        new UploadClientIdSuccessListener(this, errorCallback, successCallback),
                        new UploadClientIdErrorListener(this, errorCallback),
                        strParams);
                return true;
            }
            return false;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
    /**
     * Sends a GET with userId and clientId in the query string, and the decoded map of keys to
     * flags goes to pushStatusCallback. Missing ids give rc -9, while exceptions are only printed
     * and trigger no callback.
     */
    public void fetchPushStatus( final PushStatusCallback pushStatusCallback,
                                 final ErrorCallback errorCallback){
        String url = ApiUrls.GET_CONFIG_URL;
        try {
            String userId = userProvider.getUserId();
            String clientId = PushManager.getInstance().getClientid(context);

            if(!TextUtils.isEmpty(clientId)){
                clientIdStore.setPushClientId(clientId);
            }else{
                // Falls back to the id saved by an earlier call, and that value may itself be
                // empty, which leads to rc -9 below.
                clientId = clientIdStore.getPushClientId();
            }

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId)) {
                if (errorCallback != null) errorCallback.onError(-9, "获取推送状态失败");
            } else {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("userId", userId));
                params.add(new BasicNameValuePair("clientId", clientId));
                String strParams = URLEncodedUtils.format(params, "utf-8");
                // Example request: GET_CONFIG_URL followed by ?userId=u1&clientId=c1, with no
                // body, hence the null argument.
                HttpConnection.request(url + "?" + strParams,
                        "GET",
                        new FetchPushStatusSuccessListener(this, errorCallback, pushStatusCallback),
                        new FetchPushStatusErrorListener(this, errorCallback),
                        null);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Posts the whole switch map as one JSON string parameter, and success carries no data. Uses
     * the same client id fallback, the same rc -9 and the same message as fetchPushStatus.
     * Exceptions are only printed.
     */
    public void updatePushSwitchs(final Map<Integer, Boolean> pushSwitchs,
                                  final SuccessCallback successCallback,
                                  final ErrorCallback errorCallback){
        String url = ApiUrls.SET_CONFIG_URL;
        try {
            String userId = userProvider.getUserId();
            String clientId = PushManager.getInstance().getClientid(context);

            if(!TextUtils.isEmpty(clientId)){
                clientIdStore.setPushClientId(clientId);
            }else{
                clientId = clientIdStore.getPushClientId();
            }

            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(clientId)) {
                if (errorCallback != null) errorCallback.onError(-9, "获取推送状态失败");
            } else {
                // Gson writes the Integer keys as JSON strings, so a map of 1 to true and 2 to
                // false becomes {"1":true,"2":false} before form encoding.
                String switchs = gson.toJson(pushSwitchs);
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("userId", userId));
                params.add(new BasicNameValuePair("clientId", clientId));
                params.add(new BasicNameValuePair("switchs", switchs));
                String strParams = URLEncodedUtils.format(params, "utf-8");
                HttpConnection.request(url,
                        "POST",
                        new UpdatePushSwitchsSuccessListener(this, errorCallback, successCallback),
                        new UpdatePushSwitchsErrorListener(this, errorCallback),
                        strParams);
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public interface SuccessCallback {
        void onSuccess();
    }

    /**
     * rc is a local code (-2 decode failure, -3 network failure, -8 or -9 missing ids) or a code
     * returned by the server.
     */
    public interface ErrorCallback {
        void onError(int rc, String msg);
    }
    /**
     * Receives the key-to-flag map exactly as decoded from the server reply.
     */
    public interface PushStatusCallback {
        void onSuccess(Map<Integer, Boolean> pushStatus);
    }
}
