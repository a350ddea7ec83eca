/*
 * Fetches server-side parameters for the current school with a blocking GET and spreads the result
 * across the owning ServerTimeManager's collaborators. run builds the sync URL with an encoded
 * school query. It parses the body with the owner's Gson into JsonResponse<ServerParams> through
 * ServerParamsType. On a successful response it records the server time offset, share texts and
 * URLs, switches, boards, score, names, user name and star URL. Because requestSync blocks, run
 * occupies whichever thread executes this Runnable.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.b.a.a.a.c;
import com.garsavel.treehole.entity.ServerParams;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

class ServerParamsTask implements Runnable {
    final ServerTimeManager owner;

    ServerParamsTask(ServerTimeManager outer) {
        super();
        this.owner = outer;
    }

    @Override public void run() {
        String url = ApiUrls.SYNC_URL;

        // 加载参数
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The school name is the only query parameter, and URLEncodedUtils encodes it as UTF-8, so
        // non-ASCII names are percent-escaped.
        params.add(new BasicNameValuePair("school", owner.authProvider.getSchoolName()));
        // 拼接参数
        url += "?" + URLEncodedUtils.format(params, "utf-8");

        String json = HttpConnection.requestSync(url, "GET", null);
        c.a("TimeProvider", url + ":" + json);

        try {
            // The type token gives Gson the full generic type, so data is built as ServerParams
            // instead of a generic map.
            JsonResponse<ServerParams> response = owner.gson.fromJson(json, new ServerParamsType(this).getType());
            if (ResponseProcessor.isSuccessful(response)) {
                ServerParams params2 = response.getData();

                try {
                    // lastSyncTime is static and so shared across instances; if reading the server
                    // time throws, local time is used, which makes the saved offset about zero.
                    ServerTimeManager.lastSyncTime = params2.time;
                } catch (Exception e) {
                    e.printStackTrace();
                    ServerTimeManager.lastSyncTime = System.currentTimeMillis();
                }

                // Offset is server time minus local time, e.g. server 10,000 ms and local 7,000 ms
                // give 3,000, meaning the server is 3 s ahead.
                long diff = ServerTimeManager.lastSyncTime - System.currentTimeMillis();
                owner.saveTimeDiff(diff);

                String text = params2.shareText;
                owner.syncProvider.setShareText(text);

                String shareUrl = params2.shareUrl;
                owner.syncProvider.setShareUrl(shareUrl);

                String sharePostBody = params2.sharePostText;
                owner.syncProvider.setSharePostText(sharePostBody);

                owner.syncProvider.setSwitchs(params2.switchs);

                String shareLivePostBody = params2.shareLivePostText;
                owner.syncProvider.setLpText(shareLivePostBody);

                // Boards are stored under the account's school alias, or under a fixed default
                // name when the alias is empty.
                String schoolName = TextUtils.isEmpty(owner.accountManager.getSchoolAliasOrDefault()) ? "宇宙黑洞" : owner.accountManager.getSchoolAliasOrDefault();
                owner.syncProvider.setBoards(schoolName, params2.boards);

                int score = params2.score;
                // A score of 0 is treated as absent, so the stored score stays as it was.
                if (score != 0) {
                    owner.scoreHolder.setScore(score);
                }

                owner.accountManager.setNames(params2.getNames());
                // A null or empty user name from the server leaves the current one untouched.
                if (!TextUtils.isEmpty(params2.myUserName))
                    owner.accountManager.setUserName(params2.myUserName);

                String starUrl = params2.starUrl;
                owner.syncProvider.setStarUrl(starUrl);
            }
        } catch (Exception e) {
            // Any exception, including malformed JSON, is only printed; values set before the
            // failure stay set.
            e.printStackTrace();
        }
    }
}
