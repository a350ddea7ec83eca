/*
 * Entry point for HTTPS calls: request starts a background task that reports through the callback
 * interfaces declared here, and commonHeaders supplies the authentication headers for each
 * request.
 */
package com.garsavel.treehole.net;

import com.google.gson.Gson;
import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.ServerTimeManager;
import com.g.di.DiManager;
import com.treehole.share.Md5Util;

import java.util.HashMap;

public class HttpsConnection {

    private static final String TAG = "HttpsConnection";

    public static final String CHARSET = "utf-8";

    static Gson gson = new Gson();

    public static void request(
            String url, String method, SuccessCallback successCallback, ErrorCallback errorCallback, String params) {
        // Returns at once; the task itself checks that the address uses https.
        new AsyncHttpsRequest(url, method, params, errorCallback, successCallback).execute();
    }

    static HashMap<String, String> commonHeaders() {
        DiManager di = DiManager.get();
        AccountManager accountManager = di.get(AccountManager.class);
        long serverTime = di.get(ServerTimeManager.class).getServerTime();
        // Same token rule as the plain HTTP headers, the MD5 of the account token followed by the
        // server time text. It is sent with that time and the user id, but without the V and O
        // headers.
        String requestToken = Md5Util.md5(accountManager.getToken() + serverTime);
        String userId = accountManager.getUserId();

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("requestToken", requestToken);
        headers.put("timeStamp", serverTime + "");
        headers.put("userId", userId);
        return headers;
    }

    /**
     * 请求成功的回调
     */
    public interface SuccessCallback {
        public void onSuccess(String successMessage);
    }

    /**
     * 请求失败的回调
     */
    public interface ErrorCallback {
        public void onError(String errorMessage);
    }

}
