/*
 * Stand-in for the Treehole backend's /topic/* endpoints (part of StubServer, test scope): the
 * topic list, the posts of a topic, topic info and topic creation.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.ApiError;
import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.Post;
import com.garsavel.treehole.stub.StubState.Topic;
import com.garsavel.treehole.stub.StubState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.garsavel.treehole.stub.StubState.PAGE;
import static com.garsavel.treehole.stub.StubState.map;

final class TopicApi {

    private TopicApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/topic/all", new Route(c -> all(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/topic/postsInTopic", new Route(c -> postsInTopic(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/topic/getInfo", new Route(c -> info(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/topic/create", new Route(c -> create(s, c), StubServer.AUTH_REQUIRED));
    }

    /** The posts of a topic, of one school when school is given, newest first. */
    static List<Post> postsOf(StubState s, Topic topic, String school) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.posts.values()) {
            if (topic.id.equals(post.topicId) && !s.hidden(post) && (school == null || post.school.equals(school))) {
                list.add(0, post);
            }
        }
        return list;
    }

    /** status: as seeded, else 1 (hot) from 5 posts, 2 (new) for its first day, else 0. */
    static Map<String, Object> topicJson(StubState s, Topic topic) {
        int total = postsOf(s, topic, null).size();
        int status = topic.status;
        if (status < 0) {
            status = total >= 5 ? 1 : System.currentTimeMillis() - topic.createdAt < StubState.DAY ? 2 : 0;
        }
        return map("id", topic.id, "topic", topic.text, "totalPost", total, "status", status);
    }

    static Topic topic(StubState s, String id) {
        Topic topic = s.topics.get(id);
        if (topic == null) {
            throw new ApiError(102, "话题不存在");
        }
        return topic;
    }

    /** All topics, the most posted first, 20 a page. */
    static Object all(StubState s, Call c) {
        s.scope(c);
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (Topic topic : s.topics.values()) {
            list.add(topicJson(s, topic));
        }
        Collections.sort(list, (a, b) -> (Integer) b.get("totalPost") - (Integer) a.get("totalPost"));
        int from = Math.min(list.size(), c.num("page", 0) * PAGE);
        return new ArrayList<Object>(list.subList(from, Math.min(list.size(), from + PAGE)));
    }

    static Object postsInTopic(StubState s, Call c) {
        c.req("school");
        String school = s.scope(c).name;
        Topic topic = topic(s, c.str("topicId").isEmpty() ? c.req("topic") : c.str("topicId"));
        return s.postsJson(StubState.page(postsOf(s, topic, school), "", c.num("page", 0), PAGE));
    }

    /** TopicInfo (each call counts as a view) and the posts after lastPostId. */
    static Object info(StubState s, Call c) {
        Topic topic = topic(s, c.req("topicId"));
        List<Post> posts = postsOf(s, topic, c.str("school").isEmpty() ? null : s.scope(c).name);
        int heat = 0;
        for (Post post : posts) {
            heat += StubState.heat(post);
        }
        topic.pv++;
        return map("info", map("topicDesc", topic.desc, "ownerId", topic.ownerId, "ownerName", topic.ownerName,
                "heat", heat, "postCount", posts.size(), "pv", topic.pv),
                "post", s.postsJson(StubState.page(posts, c.str("lastPostId"), 0, PAGE)));
    }

    static Object create(StubState s, Call c) {
        User user = c.user();
        String name = c.req("topicName").replace("#", "").trim();
        if (name.isEmpty() || name.length() > 10) {
            throw new ApiError(101, "话题长度要在1到10个字之间");
        }
        if (s.topicByText("#" + name + "#") != null) {
            throw new ApiError(109, "话题已存在");
        }
        Topic topic = s.newTopic("#" + name + "#", user.id, user.userName);
        topic.desc = c.str("topicDesc");
        return topicJson(s, topic);
    }
}
