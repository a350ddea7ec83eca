/*
 * Stand-in for the Treehole backend's /system/synch and /update/check endpoints (part of
 * StubServer, test scope): server time, boards, switches, share texts, the caller's name and
 * score; the published release.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.ApiError;
import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.School;
import com.garsavel.treehole.stub.StubState.User;

import java.util.Map;

import static com.garsavel.treehole.stub.StubState.map;

final class SystemApi {

    private SystemApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/system/synch", new Route(c -> synch(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/update/check", new Route(c -> check(s, c), StubServer.AUTH_OPTIONAL));
    }

    /** ServerParams for the school parameter ("" = outside every campus). */
    static Object synch(StubState s, Call c) {
        School school = s.school(c.str("school"));
        if (school == null) {
            throw new ApiError(105, "没有这个学校");
        }
        User user = c.user;
        Map<String, Object> params = map("time", System.currentTimeMillis(), "boards", school.boards,
                "switchs", school.switchs, "score", user != null ? user.score : 0,
                "sharePostText", "\"{excerpt}\"",
                "shareLivePostText", "我分享了一个{schoolAlias}树洞的直播帖：{excerpt}，快来围观！",
                "shareText", "来树洞，说说校园里的悄悄话", "shareUrl", "http://share.example/download.html");
        if (user != null) {
            params.put("myUserName", user.userName);
            params.put("names", s.namesJson(user));
        }
        return params;
    }

    /** update is true when the published release is newer than currentVersionCode. */
    static Object check(StubState s, Call c) {
        StubState.Release release = s.release;
        int current = c.num("currentVersionCode", 0);
        return map("update", release.versionCode > current, "releaseVersionCode", release.versionCode,
                "force", release.force, "url", release.url, "text", release.text);
    }
}
