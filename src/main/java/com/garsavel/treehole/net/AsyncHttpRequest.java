/*
 * Runs one HTTP request off the main thread and hands the outcome back on it. doInBackground opens
 * the connection, applies the shared account headers, writes the body for POST, and returns the
 * reply text only for status 200. Any other status or any exception becomes null. deliverResult
 * then turns null into the error callback and text into the success callback.
 */
package com.garsavel.treehole.net;

import android.os.AsyncTask;

import com.common.util.log.core.ErrorLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

final class AsyncHttpRequest extends AsyncTask<Void, Void, String> {

    final String url;
    final String method;
    final String body;
    final HttpConnection.ErrorCallback errorCallback;
    final HttpConnection.SuccessCallback successCallback;

    AsyncHttpRequest(String url, String method, String body, HttpConnection.ErrorCallback errorCallback, HttpConnection.SuccessCallback successCallback) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @Override
    protected String doInBackground(Void... args) {
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            // Only the connect phase gets a 10-second limit here; reads use the connection's
            // default.
            urlConnection.setConnectTimeout(10000);

            // 设置请求方法
            urlConnection.setRequestMethod(method);
            // Output must be enabled before connect, or getOutputStream below fails for POST.
            if (method.equals(HttpMethod.POST)) {
                urlConnection.setDoOutput(true);
            }
            // Headers are computed for each request, so the token and server time reflect the
            // account state at the moment the task runs.
            Map<String, String> headers = HttpConnection.commonHeaders();
            for (Map.Entry<String,String> entry : headers.entrySet()) {
                urlConnection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // 请求
            urlConnection.connect();

            // 如果是Post请求，写入请求参数
            if (method.equals(HttpMethod.POST)) {
                OutputStream requestBodyStream = urlConnection.getOutputStream();
                requestBodyStream.write(body.getBytes());
                requestBodyStream.flush();
                requestBodyStream.close();
            }
            // 连接成功
            if (urlConnection.getResponseCode() == 200) {
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), HttpConnection.CHARSET));
                String response = "";
                String line;
                // readLine strips line terminators, so a multi-line reply comes back joined
                // without newlines.
                while ((line = inputStream.readLine()) != null) {
                    response += line;
                }
                // 关闭输入流
                inputStream.close();
                return response;
            } else {
                ErrorLogger.log("NetConnection", "网络错误：" + urlConnection.getResponseCode());
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            try {
                // If openConnection threw, urlConnection is still null; the resulting exception is
                // caught here so the null return stands.
                urlConnection.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    protected void deliverResult(String result) {
        // Null stands for both a non-200 status and any exception, so the error callback only ever
        // gets the fixed text, never the cause.
        if (result == null) {
            if (errorCallback != null) {
                errorCallback.onError("网络错误");
            }
        } else {
            if (successCallback != null) {
                successCallback.onSuccess(result);
            }
            super.onPostExecute(result);
        }
    }

}
