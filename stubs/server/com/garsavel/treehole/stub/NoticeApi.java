/*
 * Stand-in for the Treehole backend's /notice/* endpoints (part of StubServer, test scope): the
 * caller's notices (likes, comments and replies, votes on their posts, system notices), older ones,
 * and ignoring.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.Notice;
import com.garsavel.treehole.stub.StubState.User;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garsavel.treehole.stub.StubState.map;

final class NoticeApi {

    private NoticeApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/notice/myNoticeList", new Route(c -> list(s, c, true), StubServer.AUTH_REQUIRED));
        routes.put("/notice/historyNotice", new Route(c -> list(s, c, false), StubServer.AUTH_REQUIRED));
        routes.put("/notice/ignore", new Route(c -> ignore(s, c), StubServer.AUTH_REQUIRED));
    }

    /**
     * NoticeJsonResponse, oldest first: the unread notices after noticeId (newer), or the history,
     * the latest 20 ignored (read) ones before noticeId (older; 0 = from the newest). The app shows
     * history rows beside its unread ones, so each notice is in one list only.
     */
    static Object list(StubState s, Call c, boolean newer) {
        User user = c.user();
        int cursor = c.num("noticeId", 0);
        List<Object> data = new ArrayList<Object>();
        for (Notice notice : s.notices) {
            if (notice.toUserId.equals(user.id) && notice.ignored != newer
                    && (newer ? notice.id > cursor : cursor <= 0 || notice.id < cursor)) {
                data.add(s.noticeJson(notice));
            }
        }
        if (!newer && data.size() > StubState.PAGE) {
            data = new ArrayList<Object>(data.subList(data.size() - StubState.PAGE, data.size()));
        }
        return map("count", data.size(), "noticeData", data, "score", user.score);
    }

    /**
     * postIds: a JSON list of {noticeId, postId, msgType, noticeType}. Each drops that notice; a
     * like or vote notice also drops the others of its kind on the same post (the app shows them
     * as one row).
     */
    static Object ignore(StubState s, Call c) {
        User user = c.user();
        int count = 0;
        for (JsonElement element : c.json("postIds").getAsJsonArray()) {
            JsonObject request = element.getAsJsonObject();
            int noticeId = request.has("noticeId") ? request.get("noticeId").getAsInt() : -1;
            String postId = request.has("postId") && !request.get("postId").isJsonNull() ? request.get("postId").getAsString() : "";
            int msgType = request.has("msgType") ? request.get("msgType").getAsInt() : -1;
            for (Notice notice : s.notices) {
                if (!notice.toUserId.equals(user.id) || notice.ignored) {
                    continue;
                }
                if (notice.id == noticeId || (msgType == 0 || msgType == 2) && notice.msgType == msgType
                        && notice.postId.equals(postId)) {
                    notice.ignored = true;
                    count++;
                }
            }
        }
        return map("ignored", count);
    }
}
