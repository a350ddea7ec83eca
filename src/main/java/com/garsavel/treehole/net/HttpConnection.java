/*
 * Entry point for plain HTTP calls. request hands the work to a background task that reports
 * through the two callback interfaces declared here. requestSync does the same exchange on the
 * calling thread and returns the reply text or null. Both paths attach the headers from
 * commonHeaders, which reads the current account and server time from the dependency container on
 * each call.
 */
package com.garsavel.treehole.net;

import com.garsavel.treehole.account.AccountManager;
import com.garsavel.treehole.account.ServerTimeManager;
import com.garsavel.treehole.account.UpdateProvider;
import com.g.di.DiManager;
import com.treehole.share.Md5Util;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 连接网络
 */
public class HttpConnection {

    private static final String TAG = "NetConnection";
    public static final String CHARSET = "utf-8";
    private static final int TIMEOUT_MS = 10000;

    public static void request(
            String url, String method, SuccessCallback successCallback, ErrorCallback errorCallback, String params) {
        // execute returns at once; the callbacks run later on the main thread once the task
        // finishes.
        new AsyncHttpRequest(url, method, params, errorCallback, successCallback).execute();
    }

    /**
     * Blocks until the reply is read, so it must not run on the main thread. It returns null for
     * any non-200 status or exception, without logging the status.
     */
    public static String requestSync(String url, String method, String params) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setConnectTimeout(10000);

            // 设置请求方法
            urlConnection.setRequestMethod(method);
            if (method.equals(HttpMethod.POST)) {
                urlConnection.setDoOutput(true);
            }
            Map<String, String> headers = commonHeaders();
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // 请求
            urlConnection.connect();

            // 如果是Post请求，写入请求参数
            if (method.equals(HttpMethod.POST)) {
                OutputStream requestBodyStream = urlConnection.getOutputStream();
                requestBodyStream.write(params.getBytes());
                requestBodyStream.flush();
                requestBodyStream.close();
            }

            // 连接成功
            if (urlConnection.getResponseCode() == 200) {
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), CHARSET));
                String response = "";
                String line;
                while ((line = inputStream.readLine()) != null) {
                    response += line;
                }
                inputStream.close();
                return response;
            } else {
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                // Also reached when openConnection threw and urlConnection is null; that exception
                // is swallowed here.
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    static HashMap<String, String> commonHeaders() {
        DiManager di = DiManager.get();
        AccountManager accountManager = di.get(AccountManager.class);
        long serverTime = di.get(ServerTimeManager.class).getServerTime();
        // The request token is the MD5 of the account token followed by the server time as decimal
        // text; for example, token abc and time 1000 hash the string abc1000. The same time value
        // is sent as timeStamp.
        String requestToken = Md5Util.md5(accountManager.getToken() + serverTime);
        String userId = accountManager.getUserId();

        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("requestToken", requestToken);
        headers.put("timeStamp", serverTime + "");
        headers.put("userId", userId);
        // V carries the installed version code and O a constant 0; the HTTPS header set leaves out
        // both.
        headers.put("V", Integer.toString(di.get(UpdateProvider.class).getVersionCode()));
        headers.put("O", "0");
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
