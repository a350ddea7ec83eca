/*
 * Stand-in for the Treehole backend's /user/* endpoints (part of StubServer, test scope):
 * registration and tokens, names and scores, push settings, location verification.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.ApiError;
import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.School;
import com.garsavel.treehole.stub.StubState.User;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.garsavel.treehole.stub.StubState.map;

final class UserApi {

    private UserApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/user/register", new Route(c -> register(s, c), StubServer.AUTH_NONE));
        routes.put("/user/accessToken/refresh", new Route(c -> refresh(s, c), StubServer.AUTH_NONE));
        routes.put("/user/getUserInfo", new Route(c -> s.userJson(c.user()), StubServer.AUTH_REQUIRED));
        routes.put("/user/mayChange", new Route(UserApi::mayChange, StubServer.AUTH_REQUIRED));
        routes.put("/user/getNewName", new Route(c -> newName(s, c.user(), false), StubServer.AUTH_REQUIRED));
        routes.put("/user/getNewNickName", new Route(c -> newName(s, c.user(), c.num("changeType", 0) == 1), StubServer.AUTH_REQUIRED));
        routes.put("/user/minusScore", new Route(UserApi::minusScore, StubServer.AUTH_REQUIRED));
        routes.put("/user/doChange", new Route(c -> doChange(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/user/matureName", new Route(c -> matureName(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/user/getConfig", new Route(c -> c.user().push, StubServer.AUTH_REQUIRED));
        routes.put("/user/setConfig", new Route(UserApi::setConfig, StubServer.AUTH_REQUIRED));
        routes.put("/user/updateCid", new Route(UserApi::updateCid, StubServer.AUTH_REQUIRED));
        routes.put("/user/verify", new Route(c -> verify(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/user/myTreeHole", new Route(c -> myTreeHole(s, c.user()), StubServer.AUTH_REQUIRED));
    }

    /**
     * One account per device. The school comes from an invite code, a picked campus, or the
     * location; a location inside several campuses asks to pick one (registerAgain).
     */
    static Object register(StubState s, Call c) {
        String deviceId = c.req("deviceId");
        Double lat = c.coord("latitude");
        Double lon = c.coord("longitude");
        boolean located = lat != null && lon != null;
        User user = s.usersByDevice.get(deviceId);
        School target = null;
        boolean verified = false;
        if (!c.str("code").isEmpty()) {
            for (School school : s.schools.values()) {
                if (school.code.equalsIgnoreCase(c.str("code"))) {
                    target = school;
                }
            }
            if (target == null) {
                throw new ApiError(104, "邀请码无效");
            }
            verified = true;
        } else if (!c.str("school").isEmpty()) {
            target = s.schools.get(c.str("school"));
            if (target == null) {
                throw new ApiError(105, "没有这个学校");
            }
        } else if (located) {
            List<School> found = s.locate(lat, lon);
            if (found.size() == 1) {
                target = found.get(0);
            } else if (found.size() > 1) {
                for (School school : found) {
                    if (user != null && school.name.equals(user.school)) {
                        target = school;
                    }
                }
                if (target == null) {
                    List<Object> campuses = new ArrayList<Object>();
                    for (School school : found) {
                        campuses.add(map("school", school.name));
                    }
                    return map("registerAgain", true, "campusList", campuses);
                }
            }
        }
        if (user == null) {
            user = s.newUser(deviceId);
        }
        user.channel = c.str("cid");
        if (!c.str("address").isEmpty()) {
            user.address = c.str("address");
        }
        if (target != null) {
            s.enterSchool(user, target, verified);
        } else if (located) {
            user.school = "";
            user.inScope = 0;
        }
        s.issueToken(user);
        return s.userJson(user);
    }

    /** A new token for the current one, expired or not; any other token is unknown (401). */
    static Object refresh(StubState s, Call c) {
        User user = s.users.get(c.str("userId"));
        if (user == null || !user.token.equals(c.str("accessToken"))) {
            throw new ApiError(401, "token无效");
        }
        s.issueToken(user);
        return map("accessToken", user.token, "validTime", user.validTime);
    }

    /** Without changeType a bare {"canChange"}; changeType 1 (pay with score) needs 100 points, 0 (share) is free. */
    static Object mayChange(Call c) {
        User user = c.user();
        if (c.str("changeType").isEmpty()) {
            return map("canChange", 1);
        }
        boolean allowed = c.num("changeType", 0) != 1 || user.score >= StubState.CHANGE_NAME_COST;
        return map("canChange", allowed ? 1 : 0,
                "canChangeHint", allowed ? "" : "积分不足" + StubState.CHANGE_NAME_COST + "，分享也能换名哦",
                "score", user.score);
    }

    /** Proposes a new name and remembers it until doChange; paying with score needs 100 points. */
    static Object newName(StubState s, User user, boolean payWithScore) {
        if (payWithScore && user.score < StubState.CHANGE_NAME_COST) {
            return map("canChange", 0, "score", user.score);
        }
        String name = s.newName();
        while (name.equals(user.userName)) {
            name = s.newName();
        }
        user.pendingName = name;
        return map("canChange", 1, "newName", name, "score", user.score);
    }

    static Object minusScore(Call c) {
        User user = c.user();
        if (user.score < StubState.CHANGE_NAME_COST) {
            throw new ApiError(106, "积分不足");
        }
        user.score -= StubState.CHANGE_NAME_COST;
        return map("score", user.score);
    }

    /** isChange 1 takes the proposed name (the old one joins subNames); 0 drops the proposal. */
    static Object doChange(StubState s, Call c) {
        User user = c.user();
        String newName = c.req("newName");
        if (c.num("isChange", 0) == 1) {
            if (!newName.equals(user.pendingName)) {
                throw new ApiError(107, "这个名字已经失效，请重新获取");
            }
            if (!user.usedNames.contains(user.userName)) {
                user.usedNames.add(user.userName);
            }
            user.userName = newName;
        }
        user.pendingName = null;
        return map("names", s.namesJson(user), "score", user.score);
    }

    /** canChange 1 sets the super name, 0 score below 3000, 2 the name belongs to someone else. */
    static Object matureName(StubState s, Call c) {
        User user = c.user();
        String name = c.req("name");
        int canChange;
        if (user.score < StubState.SUPER_NAME_SCORE) {
            canChange = 0;
        } else {
            User owner = s.superNameOwner(name);
            canChange = owner != null && owner != user ? 2 : 1;
            if (canChange == 1) {
                user.mainName = name;
            }
        }
        return map("canChange", canChange, "user", s.userJson(user));
    }

    /** switchs: a JSON map from push type ("1", "4" … "9") to on/off. */
    static Object setConfig(Call c) {
        User user = c.user();
        for (Map.Entry<String, JsonElement> entry : c.json("switchs").getAsJsonObject().entrySet()) {
            if (!user.push.containsKey(entry.getKey())) {
                throw new ApiError(101, "没有这种推送：" + entry.getKey());
            }
            user.push.put(entry.getKey(), entry.getValue().getAsBoolean());
        }
        return user.push;
    }

    static Object updateCid(Call c) {
        User user = c.user();
        user.clientId = c.req("clientId");
        return "ok";
    }

    /**
     * In a campus circle the user is (again) in that school, verified from the second day there.
     * Outside every circle a verified user keeps the school; anyone else is outside.
     */
    static Object verify(StubState s, Call c) {
        User user = c.user();
        Double lat = c.coord("latitude");
        Double lon = c.coord("longitude");
        if (lat == null || lon == null) {
            throw new ApiError(101, "没有定位数据");
        }
        List<School> found = s.locate(lat, lon);
        School target = found.isEmpty() ? null : found.get(0);
        for (School school : found) {
            if (school.name.equals(user.school)) {
                target = school;
            }
        }
        if (target != null) {
            s.enterSchool(user, target, false);
        } else if (s.verification(user, user.school) < 2) {
            user.school = "";
            user.inScope = 0;
        }
        School school = s.school(user.school);
        return map("verification", s.verification(user, school.name), "inScope", user.inScope,
                "school", school.name, "schoolAlias", school.alias, "switchs", school.switchs);
    }

    /** Every school the user has been located in, with its state and boards. */
    static Object myTreeHole(StubState s, User user) {
        List<Object> holes = new ArrayList<Object>();
        for (Map.Entry<String, Integer> entry : user.verification.entrySet()) {
            School school = s.school(entry.getKey());
            holes.add(map("school", school.name, "schoolAlias", school.alias, "verification", entry.getValue(),
                    "switchs", school.switchs, "boards", school.boards));
        }
        return holes;
    }
}
