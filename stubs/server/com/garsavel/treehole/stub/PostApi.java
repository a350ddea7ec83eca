/*
 * Stand-in for the Treehole backend's /post/* endpoints other than comments (part of StubServer,
 * test scope): the lists, saving posts (normal, live installments, votes), likes, votes, reports
 * and the live-post pages.
 */
package com.garsavel.treehole.stub;

import com.garsavel.treehole.stub.StubServer.ApiError;
import com.garsavel.treehole.stub.StubServer.Call;
import com.garsavel.treehole.stub.StubServer.Route;
import com.garsavel.treehole.stub.StubState.Post;
import com.garsavel.treehole.stub.StubState.School;
import com.garsavel.treehole.stub.StubState.Topic;
import com.garsavel.treehole.stub.StubState.User;
import com.garsavel.treehole.stub.StubState.VoteOption;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.garsavel.treehole.stub.StubState.PAGE;
import static com.garsavel.treehole.stub.StubState.map;

final class PostApi {

    private PostApi() {
    }

    static void addRoutes(Map<String, Route> routes, StubState s) {
        routes.put("/post/realTime", new Route(c -> realTime(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/hotPost", new Route(c -> hotPost(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/marrow", new Route(c -> marrow(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/dragPost", new Route(c -> dragPost(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/userPost", new Route(c -> userPost(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/post/findOne", new Route(c -> findOne(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/save", new Route(c -> save(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/post/doVote", new Route(c -> vote(s, c.user(), s.post(c.req("postId")), c.json("voteId")), StubServer.AUTH_REQUIRED));
        routes.put("/post/voteDetail", new Route(c -> voteDetail(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/doLikes", new Route(c -> like(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/post/report", new Route(c -> report(s, c), StubServer.AUTH_REQUIRED));
        routes.put("/post/liveDetail", new Route(c -> liveDetail(s, c), StubServer.AUTH_OPTIONAL));
        routes.put("/post/markLivePost", new Route(PostApi::markLivePost, StubServer.AUTH_REQUIRED));
        routes.put("/post/onlyLive", new Route(c -> onlyLive(s, c), StubServer.AUTH_OPTIONAL));
    }

    /** Newest first, of one board (category 0 = all), without sunk posts. */
    static Object realTime(StubState s, Call c) {
        School school = s.scope(c);
        int category = c.num("category", 0);
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.postsOf(school.name)) {
            if (post.likes > StubState.SINK_LIKES && (category == 0 || post.category == category)) {
                list.add(post);
            }
        }
        return s.postsJson(StubState.page(list, c.str("lastPostId"), c.num("page", 0), PAGE));
    }

    /** The 20 posts with the most likes and comments (likes + 2 * comments > 0). */
    static Object hotPost(StubState s, Call c) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.postsOf(s.scope(c).name)) {
            if (StubState.heat(post) > 0) {
                list.add(post);
            }
        }
        Collections.sort(list, (a, b) -> StubState.heat(b) - StubState.heat(a));
        return s.postsJson(list.subList(0, Math.min(PAGE, list.size())));
    }

    /** 精华: posts with at least 5 likes, most liked first. */
    static Object marrow(StubState s, Call c) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.postsOf(s.scope(c).name)) {
            if (post.likes >= StubState.MARROW_LIKES) {
                list.add(post);
            }
        }
        Collections.sort(list, (a, b) -> b.likes - a.likes);
        return s.postsJson(StubState.page(list, c.str("lastPostId"), c.num("page", 0), PAGE));
    }

    /** 洞底: posts disliked down to -3 or below, newest first. */
    static Object dragPost(StubState s, Call c) {
        c.req("school");
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.postsOf(s.scope(c).name)) {
            if (post.likes <= StubState.SINK_LIKES) {
                list.add(post);
            }
        }
        return s.postsJson(StubState.page(list, "", c.num("page", 0), PAGE));
    }

    /** The caller's own posts, newest first, 10 a page. */
    static Object userPost(StubState s, Call c) {
        User user = c.user();
        List<Post> list = new ArrayList<Post>();
        for (Post post : s.posts.values()) {
            if (post.userId.equals(user.id)) {
                list.add(0, post);
            }
        }
        return s.postsJson(StubState.page(list, "", c.num("page", 0), 10));
    }

    /** operate 1 (may comment): the owner, anyone in the post's school, or anyone for a post outside campuses. */
    static Object findOne(StubState s, Call c) {
        Post post = s.post(c.req("postId"));
        User viewer = c.user;
        boolean operate = post.school.isEmpty() || viewer != null && (viewer.id.equals(post.userId)
                || viewer.inScope == 1 && viewer.school.equals(post.school));
        return map("operate", operate ? 1 : 0, "post", s.postJson(post));
    }

    /**
     * postType 0 normal, 11 a live installment (individuation.liveParam.firstPostId names the
     * owner's first post; a normal first post becomes installment 0), 12 a vote
     * (individuation.voteOptions, two titles or more). A topic "#x#" is found or created.
     */
    static Object save(StubState s, Call c) {
        User user = c.user();
        if (c.str("content").isEmpty() && !c.str("voteid").isEmpty()) {
            JsonArray choice = new JsonArray();
            choice.add(c.str("voteid"));
            return vote(s, user, s.post(c.req("postId")), choice);
        }
        String content = checkContent(c);
        int postType = c.num("postType", 0);
        JsonObject individuation = c.str("individuation").isEmpty() ? new JsonObject()
                : c.json("individuation").getAsJsonObject();
        School school = s.scope(c);
        Post first = null;
        List<VoteOption> options = null;
        if (postType == 11) {
            JsonObject liveParam = individuation.getAsJsonObject("liveParam");
            if (liveParam == null || !liveParam.has("firstPostId")) {
                throw new ApiError(101, "缺少参数firstPostId");
            }
            first = s.post(liveParam.get("firstPostId").getAsString());
            if (first.firstPostId != null) {
                first = s.post(first.firstPostId);
            }
            if (!first.userId.equals(user.id)) {
                throw new ApiError(108, "只有洞主才能连载");
            }
            if (first.firstPostId == null && first.postType != 0) {
                throw new ApiError(101, "这个帖子不能连载");
            }
        } else if (postType == 12) {
            options = new ArrayList<VoteOption>();
            JsonArray titles = individuation.getAsJsonArray("voteOptions");
            for (int i = 0; titles != null && i < titles.size(); i++) {
                JsonElement title = titles.get(i).getAsJsonObject().get("title");
                if (title == null || title.isJsonNull() || title.getAsString().trim().isEmpty()) {
                    throw new ApiError(101, "投票选项不能为空");
                }
                VoteOption option = new VoteOption();
                option.voteId = String.valueOf(i);
                option.title = title.getAsString().trim();
                options.add(option);
            }
            if (options.size() < 2) {
                throw new ApiError(101, "投票至少要两个选项");
            }
        } else if (postType != 0) {
            throw new ApiError(101, "不支持的帖子类型");
        }
        Post post = s.newPost(user);
        post.school = school.name;
        post.category = c.num("category", 0);
        post.userName = c.str("userName").isEmpty() ? user.userName : c.str("userName");
        post.content = content;
        post.postType = postType;
        post.options = options;
        post.topic = c.str("topic");
        if (!post.topic.isEmpty()) {
            Topic topic = s.topicByText(post.topic);
            post.topicId = (topic != null ? topic : s.newTopic(post.topic, user.id, post.userName)).id;
        }
        if (first != null) {
            if (first.firstPostId == null) {
                first.postType = 11;
                first.firstPostId = first.id;
                first.index = 0;
            }
            post.index = s.installments(first.id).size();
            post.firstPostId = first.id;
            post.category = first.category;
        }
        user.score += 2;
        Map<String, Object> json = s.postJson(post);
        json.put("extend", map("score", user.score));
        return json;
    }

    /** The content parameter: PostContent JSON with some text or media. */
    static String checkContent(Call c) {
        JsonObject content = c.json("content").getAsJsonObject();
        for (String key : new String[]{"text", "image", "voice", "video"}) {
            JsonElement value = content.get(key);
            if (value != null && !value.isJsonNull() && !value.getAsString().trim().isEmpty()) {
                return c.str("content");
            }
        }
        throw new ApiError(101, "内容不能为空");
    }

    /** One vote per user and post, for one of its options; the owner gets a notice. */
    static Object vote(StubState s, User user, Post post, JsonElement voteIds) {
        if (post.options == null) {
            throw new ApiError(101, "这不是投票帖");
        }
        if (post.votes.containsKey(user.id)) {
            throw new ApiError(103, "你已经投过票了");
        }
        JsonArray ids = voteIds.getAsJsonArray();
        if (ids.size() != 1) {
            throw new ApiError(101, "只能投一个选项");
        }
        List<String> chosen = new ArrayList<String>();
        for (JsonElement id : ids) {
            VoteOption option = null;
            for (VoteOption candidate : post.options) {
                if (candidate.voteId.equals(id.getAsString())) {
                    option = candidate;
                }
            }
            if (option == null) {
                throw new ApiError(101, "没有这个选项");
            }
            option.voteCount++;
            chosen.add(option.voteId);
        }
        post.votes.put(user.id, chosen);
        s.notify(post.userId, 2, post, user, user.userName, null);
        return post.options;
    }

    static Object voteDetail(StubState s, Call c) {
        Post post = s.post(c.req("postId"));
        return map("comment", s.commentsView(post, c.user),
                "voteResult", post.options != null ? post.options : new ArrayList<Object>());
    }

    /** isLike 1 adds a like (the owner gets a notice and a point), 0 takes one away (unlike or dislike). */
    static Object like(StubState s, Call c) {
        User user = c.user();
        Post post = s.post(c.req("postId"));
        int isLike = c.num("isLike", -1);
        if (isLike != 0 && isLike != 1) {
            throw new ApiError(101, "isLike只能是0或1");
        }
        if (isLike == 1) {
            post.likes++;
            if (!post.userId.equals(user.id)) {
                s.users.get(post.userId).score++;
            }
            s.notify(post.userId, 0, post, user, user.userName, null);
        } else {
            post.likes--;
        }
        return map("likes", post.likes);
    }

    /** Three different reporters take a post off every list. */
    static Object report(StubState s, Call c) {
        s.post(c.req("postId")).reporters.add(c.user().id);
        return "ok";
    }

    /** One installment (index from 0) of a live post with its comments. */
    static Object liveDetail(StubState s, Call c) {
        int index = c.num("index", 0);
        for (Post post : s.installments(c.req("firstPostId"))) {
            if (post.index == index) {
                return map("comment", s.commentsView(post, c.user), "livePost", s.postJson(post));
            }
        }
        throw new ApiError(102, "没有这一话");
    }

    /** Remembers how far the caller has read a live post. */
    static Object markLivePost(Call c) {
        int index = c.num("index", 0);
        c.user().liveRead.put(c.req("firstPostId"), index);
        return map("index", index);
    }

    /** The installments of a live post: all, or those before (forward 0) / after (forward 1) postId. */
    static Object onlyLive(StubState s, Call c) {
        List<Post> all = s.installments(c.req("firstPostId"));
        if (all.isEmpty()) {
            throw new ApiError(102, "帖子不存在");
        }
        List<Post> list = all;
        if (!c.str("forward").isEmpty()) {
            int at = all.indexOf(s.post(c.req("postId")));
            if (at < 0) {
                throw new ApiError(102, "这一话不在这个连载里");
            }
            list = c.num("forward", 1) == 0 ? all.subList(0, at) : all.subList(at + 1, all.size());
        }
        return map("livePost", s.postsJson(list));
    }
}
