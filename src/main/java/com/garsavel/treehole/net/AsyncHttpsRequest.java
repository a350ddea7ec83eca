/*
 * Follows the same request flow as the plain HTTP task, but only for https addresses; any other
 * address returns null before a connection is opened. It installs a fresh TLS socket factory as
 * the process-wide default and opens the connection with 10-second connect and read limits. It
 * then sends the HTTPS header set and any POST body, and returns the reply text only for status
 * 200. Null from any path reaches the error callback through deliverResult.
 */
package com.garsavel.treehole.net;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.common.util.log.core.ErrorLogger;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

final class AsyncHttpsRequest extends AsyncTask<Void, Void, String> {

    final String url;
    final String method;
    final String body;
    final HttpsConnection.ErrorCallback errorCallback;
    final HttpsConnection.SuccessCallback successCallback;

    AsyncHttpsRequest(String url, String method, String body, HttpsConnection.ErrorCallback errorCallback, HttpsConnection.SuccessCallback successCallback) {
        this.url = url;
        this.method = method;
        this.body = body;
        this.errorCallback = errorCallback;
        this.successCallback = successCallback;
    }

    @SuppressLint("TrulyRandom")
    @Override
    protected String doInBackground(Void... args) {
        try {
            URL url = new URL(this.url);

            HttpsURLConnection urlconn = null;
            // The protocol check runs before any connection work, so an http address fails at once
            // and is reported as the generic network error.
            if (url.getProtocol().equalsIgnoreCase("https")) {
                SSLContext sslcontext = SSLContext.getInstance("TLS");
                // 使用系统默认的证书校验
                sslcontext.init(null, null, new SecureRandom());
                // setDefaultSSLSocketFactory is static, so this factory applies to every
                // HttpsURLConnection the process opens afterwards, not just this one, and it is
                // replaced again on each request.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslcontext.getSocketFactory());
            } else {
                return null;
            }

            urlconn = (HttpsURLConnection) url.openConnection();
            // 设置连接超时和读取超时时间.
            urlconn.setConnectTimeout(10000);
            urlconn.setReadTimeout(10000);
            // 设置请求方式
            urlconn.setRequestMethod(method);
            // 传入参数
            urlconn.setDoInput(true);
            // 设置是否输出body参数
            if (method.equals(HttpMethod.POST)) {
                urlconn.setDoOutput(true);
            }

            Map<String, String> headers = HttpsConnection.commonHeaders();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends rather than replaces; on a fresh connection with
                // distinct keys, the result matches setRequestProperty.
                urlconn.addRequestProperty(entry.getKey(), entry.getValue());
            }

            // 请求
            urlconn.connect();

            // 如果是Post请求，写入请求参数
            if (method.equals(HttpMethod.POST)) {
                OutputStream requestBodyStream = urlconn.getOutputStream();
                requestBodyStream.write(body.getBytes());
                requestBodyStream.flush();
                requestBodyStream.close();
            }

            // 连接成功
            if (urlconn.getResponseCode() == 200) {
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(urlconn.getInputStream(), HttpsConnection.CHARSET));
                String response = "";
                String line;
                while ((line = inputStream.readLine()) != null) {
                    response += line;
                }
                // 关闭输入流
                inputStream.close();
                urlconn.disconnect();

                ErrorLogger.log("HttpsConnection", response);
                return response;
            } else {
                ErrorLogger.log("HttpsConnection", "网络错误：" + urlconn.getResponseCode());
                return null;
            }

        } catch (Exception ex) {
            // Failures, including a TLS setup error or a timeout, are logged with the exception
            // and mapped to null.
            ErrorLogger.error("HttpsConnection", "网络出故障", ex);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String result) {
        deliverResult(result);
    }

    /**
     * Null from the protocol check, from a non-200 status or from an exception all yields the same
     * fixed error text.
     */
    protected void deliverResult(String result) {
        if (result == null) {
            if (errorCallback != null) {
                errorCallback.onError("网络错误");
            }
        } else {
            successCallback.onSuccess(result);
            super.onPostExecute(result);
        }
    }

}
