/*
 * Sends a report about one post on behalf of the current user as a form-encoded POST.
 * ReportSuccessListener decodes the reply, and ReportErrorListener turns transport failures into
 * rc -3. The only local check is for an empty user id, which stops the call with rc -4.
 */
package com.garsavel.treehole.account;

import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class ReportProvider {
    private static final String TAG = "ReportProvider";

    @com.g.di.Inject AccountManager accountManager;
    /**
     * Instance Gson that ReportSuccessListener reads through owner.gson to decode replies.
     */
    com.google.gson.Gson gson = new com.google.gson.Gson();

    /**
     * errorCallback is called directly on the empty-user path, so callers must pass one, whereas
     * the listeners below tolerate null. The url local holds the same constant as the request
     * target.
     */
    public void report(String postId,
                       final ReportSuccessCallback reportSuccessCallback,
                       final ReportErrorCallback errorCallback) {
        String url = ApiUrls.REPORT_POST_URL;
        String userId = accountManager.getUserId();
        // An empty user id returns early with rc -4 before any network request is made.
        if (userId.equals("")) {
            com.b.a.a.a.c.a(TAG, "userId is null");
            errorCallback.onError(-4, "账户没有初始化，请重新注册");
            return;
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("userId", userId));
        params.add(new BasicNameValuePair("postId", postId));
        // Example body: userId=u1&postId=p9, percent-encoded as UTF-8.
        String strParams = URLEncodedUtils.format(params, "utf-8");

        HttpConnection.request(ApiUrls.REPORT_POST_URL,
                "POST",
                new ReportSuccessListener(this, errorCallback, reportSuccessCallback),
                new ReportErrorListener(this, errorCallback),
                strParams);
    }

    public interface ReportSuccessCallback {
        void onSuccess();
    }

    public interface ReportErrorCallback {
        void onError(int rc, String msg);
    }
}
