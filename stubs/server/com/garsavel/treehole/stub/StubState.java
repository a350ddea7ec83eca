/*
 * Stand-in for the Treehole backend's data (part of StubServer, test scope): users with their
 * tokens, names, scores and push settings; schools with their boards; posts with comments, likes
 * and votes; topics; notices. Kept in memory only; callers synchronize on the instance. A few
 * schools, boards and topics are seeded; everything else comes from requests.
 */
package com.garsavel.treehole.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

final class StubState {

    static final long DAY = 86400000L;
    static final long TOKEN_LIFE = 7 * DAY;
    static final int PAGE = 20;
    static final int SINK_LIKES = -3;      // at or below: sunk (洞底), off the real-time list
    static final int HIDE_REPORTS = 3;     // distinct reporters that take a post off every list
    static final int HOT_HEAT = 10;        // likes + 2 * comments for postStatus 1 and each star
    static final int MARROW_LIKES = 5;     // likes for the 精华 list
    static final int CHANGE_NAME_COST = 100;
    static final int SUPER_NAME_SCORE = 3000;
    static final String[] PUSH_KEYS = {"1", "4", "5", "6", "7", "8", "9"};

    static final class Board {
        final String name;
        final int category;

        Board(String name, int category) {
            this.name = name;
            this.category = category;
        }
    }

    static final class School {
        final String name;
        final String alias;
        final String code;
        final double lat;
        final double lon;
        final double radiusKm;
        final List<Board> boards = new ArrayList<Board>();
        final Map<String, Integer> switchs = new LinkedHashMap<String, Integer>();

        School(String name, String alias, String code, double lat, double lon, double radiusKm, String... boardNames) {
            this.name = name;
            this.alias = alias;
            this.code = code;
            this.lat = lat;
            this.lon = lon;
            this.radiusKm = radiusKm;
            for (int i = 0; i < boardNames.length; i++) {
                boards.add(new Board(boardNames[i], i));
            }
            switchs.put("strategy", 0);
            switchs.put("openSink", 1);
            switchs.put("topicType", 0);
        }
    }

    static final class User {
        String id;
        String deviceId;
        String channel = "";
        String clientId = "";
        String address = "";
        String userName;
        String mainName = "";
        String mayMainName;
        String pendingName;
        final List<String> usedNames = new ArrayList<String>();
        int score = 10;
        String token;
        long validTime;
        long createdAt;
        String school = "";
        int inScope;
        final Map<String, Integer> verification = new LinkedHashMap<String, Integer>();
        final Map<String, Long> firstDay = new HashMap<String, Long>();
        final Map<String, Boolean> push = new LinkedHashMap<String, Boolean>();
        final Map<String, Integer> liveRead = new HashMap<String, Integer>();
    }

    static final class VoteOption {
        String voteId;
        String title;
        int voteCount;
    }

    static final class Post {
        String id;
        String school;
        int category;
        String userId;
        String userName;
        String topic;
        String topicId;
        String content;
        int postType;
        int likes;
        long createdAt;
        String firstPostId;   // live (type 11) posts only
        int index;
        List<VoteOption> options;   // vote (type 2 / 12) posts only
        final Map<String, List<String>> votes = new HashMap<String, List<String>>();
        final Set<String> reporters = new HashSet<String>();
        final List<Comment> comments = new ArrayList<Comment>();
    }

    static final class Comment {
        String id;
        String postId;
        String userId;
        String userName;
        String content;
        String replyToId;
        String replyToName;
        int whisper;
        int likes;
    }

    static final class Topic {
        String id;
        String text;
        String desc = "";
        String ownerId = "";
        String ownerName = "";
        int status = -1;   // -1: worked out from the posts (hot / new / none)
        long createdAt;
        int pv;
    }

    static final class Notice {
        int id;
        String toUserId;
        int msgType;       // 0 like, 1 comment or reply, 2 vote, -1 system
        String postId;
        String systemMessage;  // a system notice's text (noticeType 1)
        String actorId;
        String actorName;
        Comment comment;
        boolean ignored;
    }

    static final class Release {
        final int versionCode;
        final boolean force;
        final String url;
        final String text;

        Release(int versionCode, boolean force, String url, String text) {
            this.versionCode = versionCode;
            this.force = force;
            this.url = url;
            this.text = text;
        }
    }

    final Map<String, School> schools = new LinkedHashMap<String, School>();
    /** The space outside every campus (school ""). */
    final School outside = new School("", "", "", 0, 0, 0, "全部");
    final Map<String, User> users = new LinkedHashMap<String, User>();
    final Map<String, User> usersByDevice = new HashMap<String, User>();
    final Map<String, Post> posts = new LinkedHashMap<String, Post>();
    final Map<String, Comment> comments = new HashMap<String, Comment>();
    final Map<String, Topic> topics = new LinkedHashMap<String, Topic>();
    final List<Notice> notices = new ArrayList<Notice>();
    Release release = new Release(61, false, "http://app.example", "");

    private final Random random = new Random(7);
    private long nextUserId = 10001;
    private long nextPostId = 1;
    private long nextCommentId = 1;
    private long nextTopicId = 1;
    private int nextNoticeId = 1;

    private static final String[] ADJECTIVES = {"安静的", "迷路的", "会飞的", "熬夜的", "害羞的", "勇敢的", "爱笑的", "佛系的", "倔强的", "发呆的"};
    private static final String[] NOUNS = {"企鹅", "柠檬", "考拉", "仙人掌", "土豆", "海豚", "橘猫", "松鼠", "河马", "蒲公英"};
    private static final String[] SUPER_NAMES = {"星河", "晚风", "青柠", "北岛", "白鲸", "山茶", "雾凇", "萤火", "鲸落", "长庚"};

    StubState() {
        addSchool(new School("东湖大学", "东大", "DHU", 30.5400, 114.3600, 2.0, "全部", "表白墙", "学习", "吐槽", "二手"));
        // Two campuses whose circles overlap: a point between them asks the user to pick one.
        addSchool(new School("南江大学本部", "南大本部", "NJ1", 32.0560, 118.7800, 1.5, "全部", "情感", "学习"));
        addSchool(new School("南江大学仙林校区", "南大仙林", "NJ2", 32.0600, 118.7900, 1.5, "全部", "情感", "社团"));
        addTopic("#新人自曝三件事#", "新来的同学，说说你的三件事吧", 1);
        addTopic("#期末求生指南#", "考试周互相打气，分享复习经验", 3);
        addTopic("#食堂测评#", "哪个窗口最好吃？", -1);
        addTopic("#今天也想谈恋爱#", "树洞里的小心事", -1);
    }

    private void addSchool(School school) {
        schools.put(school.name, school);
    }

    private void addTopic(String text, String desc, int status) {
        Topic topic = newTopic(text, "", "树洞小管家");
        topic.desc = desc;
        topic.status = status;
        topic.createdAt = 0;   // not "new"
    }

    // ---- schools and location -----------------------------------------------------------------

    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Schools whose campus circle holds the point; empty without a point. */
    List<School> locate(Double lat, Double lon) {
        List<School> found = new ArrayList<School>();
        if (lat == null || lon == null) {
            return found;
        }
        for (School school : schools.values()) {
            if (distanceKm(lat, lon, school.lat, school.lon) <= school.radiusKm) {
                found.add(school);
            }
        }
        return found;
    }

    School school(String name) {
        return name == null || name.isEmpty() ? outside : schools.get(name);
    }

    /** The school a list request is about: the school parameter, else the campus at longitude/latitude, else outside. */
    School scope(StubServer.Call call) {
        String name = call.str("school");
        if (!name.isEmpty()) {
            School school = schools.get(name);
            if (school == null) {
                throw new StubServer.ApiError(105, "没有这个学校");
            }
            return school;
        }
        List<School> found = locate(call.coord("latitude"), call.coord("longitude"));
        return found.isEmpty() ? outside : found.get(0);
    }

    static long today() {
        return LocalDate.now().toEpochDay();
    }

    int verification(User user, String school) {
        Integer state = user.verification.get(school);
        return state == null ? 0 : state;
    }

    /** Puts the user in the school: pending the first day there, verified on a later day. */
    void enterSchool(User user, School school, boolean verifiedNow) {
        user.school = school.name;
        user.inScope = 1;
        Long first = user.firstDay.get(school.name);
        int state = verification(user, school.name);
        if (verifiedNow || (first != null && today() > first)) {
            state = 2;
        } else if (first == null) {
            user.firstDay.put(school.name, today());
            state = Math.max(state, 1);
        }
        user.verification.put(school.name, state);
    }

    // ---- users ----------------------------------------------------------------------------------

    User newUser(String deviceId) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.deviceId = deviceId;
        user.userName = newName();
        user.mayMainName = newSuperName();
        user.createdAt = System.currentTimeMillis();
        for (String key : PUSH_KEYS) {
            user.push.put(key, Boolean.TRUE);
        }
        users.put(user.id, user);
        usersByDevice.put(deviceId, user);
        return user;
    }

    void issueToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
        user.validTime = System.currentTimeMillis() + TOKEN_LIFE;
    }

    String newName() {
        return ADJECTIVES[random.nextInt(ADJECTIVES.length)] + NOUNS[random.nextInt(NOUNS.length)];
    }

    private String newSuperName() {
        for (int i = 0; i < 20; i++) {
            String name = SUPER_NAMES[random.nextInt(SUPER_NAMES.length)];
            if (superNameOwner(name) == null) {
                return name;
            }
        }
        return SUPER_NAMES[random.nextInt(SUPER_NAMES.length)] + random.nextInt(100);
    }

    User superNameOwner(String name) {
        for (User user : users.values()) {
            if (name.equals(user.mainName)) {
                return user;
            }
        }
        return null;
    }

    Map<String, Object> namesJson(User user) {
        return map("mainName", user.mainName, "mayMainName", user.mayMainName, "subNames", user.usedNames);
    }

    Map<String, Object> userJson(User user) {
        School school = school(user.school);
        return map("id", user.id, "userName", user.userName, "names", namesJson(user), "score", user.score,
                "validTime", user.validTime, "token", user.token, "createdAt", user.createdAt,
                "schoolAlias", school.alias, "school", school.name, "boards", school.boards,
                "verification", verification(user, school.name), "inScope", user.inScope,
                "switchs", school.switchs, "registerAgain", false);
    }

    // ---- posts and comments ---------------------------------------------------------------------

    Post newPost(User user) {
        Post post = new Post();
        post.id = String.valueOf(nextPostId++);
        post.userId = user.id;
        post.createdAt = System.currentTimeMillis();
        posts.put(post.id, post);
        return post;
    }

    Post post(String id) {
        Post post = posts.get(id);
        if (post == null) {
            throw new StubServer.ApiError(102, "帖子不存在");
        }
        return post;
    }

    Comment newComment(Post post, User user) {
        Comment comment = new Comment();
        comment.id = String.valueOf(nextCommentId++);
        comment.postId = post.id;
        comment.userId = user.id;
        comments.put(comment.id, comment);
        post.comments.add(comment);
        return comment;
    }

    Topic newTopic(String text, String ownerId, String ownerName) {
        Topic topic = new Topic();
        topic.id = String.valueOf(nextTopicId++);
        topic.text = text;
        topic.ownerId = ownerId;
        topic.ownerName = ownerName;
        topic.createdAt = System.currentTimeMillis();
        topics.put(topic.id, topic);
        return topic;
    }

    Topic topicByText(String text) {
        for (Topic topic : topics.values()) {
            if (topic.text.equals(text)) {
                return topic;
            }
        }
        return null;
    }

    static int heat(Post post) {
        return post.likes + 2 * post.comments.size();
    }

    boolean hidden(Post post) {
        return post.reporters.size() >= HIDE_REPORTS;
    }

    /** The installments of a live post, in order. */
    List<Post> installments(String firstPostId) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (firstPostId.equals(post.firstPostId)) {
                list.add(post);
            }
        }
        return list;
    }

    /** Posts of a school that no report has hidden, newest first. */
    List<Post> postsOf(String school) {
        List<Post> list = new ArrayList<Post>();
        for (Post post : posts.values()) {
            if (post.school.equals(school) && !hidden(post)) {
                list.add(post);
            }
        }
        Collections.reverse(list);
        return list;
    }

    Map<String, Object> postJson(Post post) {
        Map<String, Object> individuation = null;
        if (post.firstPostId != null) {
            individuation = map("liveParam", map("firstPostId", post.firstPostId, "index", post.index,
                    "total", installments(post.firstPostId).size()));
        } else if (post.options != null) {
            individuation = map("voteOptions", post.options);
        }
        int heat = heat(post);
        return map("id", post.id, "content", post.content, "topic", post.topic, "topicId", post.topicId,
                "likes", post.likes, "commentCount", post.comments.size(), "userName", post.userName,
                "userId", post.userId, "postType", post.postType, "postStatus", heat >= HOT_HEAT ? 1 : 0,
                "star", Math.max(0, heat / HOT_HEAT), "isRecommend", 0, "voteType", post.options != null ? 1 : 0,
                "individuation", individuation);
    }

    List<Object> postsJson(List<Post> list) {
        List<Object> out = new ArrayList<Object>();
        for (Post post : list) {
            out.add(postJson(post));
        }
        return out;
    }

    /** A whisper is seen by its writer, the post's owner and the one it replies to. */
    static boolean canSee(Comment comment, Post post, User viewer) {
        if (comment.whisper != 1) {
            return true;
        }
        return viewer != null && (viewer.id.equals(comment.userId) || viewer.id.equals(post.userId)
                || viewer.id.equals(comment.replyToId));
    }

    Map<String, Object> commentJson(Comment comment, Post post) {
        return map("commentId", comment.id, "userId", comment.userId, "userName", comment.userName,
                "content", comment.content, "replyToId", comment.replyToId, "replyToName", comment.replyToName,
                "whisper", comment.whisper, "likes", comment.likes,
                "voteId", post.options != null ? post.votes.get(comment.userId) : null);
    }

    List<Object> visibleComments(Post post, User viewer) {
        List<Object> out = new ArrayList<Object>();
        for (Comment comment : post.comments) {
            if (canSee(comment, post, viewer)) {
                out.add(commentJson(comment, post));
            }
        }
        return out;
    }

    /** CommentsViewModel: up to 3 comments with 3 or more likes as hot, all visible ones as normal. */
    Map<String, Object> commentsView(Post post, User viewer) {
        List<Comment> hot = new ArrayList<Comment>();
        Set<String> whisperers = new HashSet<String>();
        int whispers = 0;
        for (Comment comment : post.comments) {
            if (comment.whisper == 1) {
                whispers++;
                whisperers.add(comment.userId);
            } else if (comment.likes >= 3) {
                hot.add(comment);
            }
        }
        Collections.sort(hot, (a, b) -> b.likes - a.likes);
        List<Object> hotJson = new ArrayList<Object>();
        for (Comment comment : hot.subList(0, Math.min(3, hot.size()))) {
            hotJson.add(commentJson(comment, post));
        }
        whisperers.remove(post.userId);
        return map("hotComment", hotJson, "normalComment", visibleComments(post, viewer),
                "whisperCommentCount", whispers, "whisperUserCount", whisperers.size());
    }

    // ---- notices --------------------------------------------------------------------------------

    /** A notice to the owner of a post (or a reply target) about someone else's like, comment or vote. */
    void notify(String toUserId, int msgType, Post post, User actor, String actorName, Comment comment) {
        if (toUserId == null || toUserId.equals(actor.id) || !users.containsKey(toUserId)) {
            return;
        }
        Notice notice = new Notice();
        notice.id = nextNoticeId++;
        notice.toUserId = toUserId;
        notice.msgType = msgType;
        notice.postId = post.id;
        notice.actorId = actor.id;
        notice.actorName = actorName;
        notice.comment = comment;
        notices.add(notice);
    }

    /** A system notice (noticeType 1) to every user of the school. */
    void notifySchool(String school, String message) {
        for (User user : users.values()) {
            if (user.school.equals(school)) {
                Notice notice = new Notice();
                notice.id = nextNoticeId++;
                notice.toUserId = user.id;
                notice.msgType = -1;
                notice.postId = "";
                notice.systemMessage = message;
                notices.add(notice);
            }
        }
    }

    Map<String, Object> noticeJson(Notice notice) {
        if (notice.systemMessage != null) {
            return map("noticeId", notice.id, "msgType", notice.msgType, "noticeType", 1, "systemMessage", notice.systemMessage);
        }
        Post post = posts.get(notice.postId);
        Comment comment = notice.comment;
        Map<String, Object> json = map("noticeId", notice.id, "msgType", notice.msgType, "noticeType", 0,
                "commentUserId", notice.actorId, "commentUserName", notice.actorName,
                "commentContent", comment != null ? comment.content : null,
                "originalReplyToId", comment != null ? comment.replyToId : null,
                "originalReplyToName", comment != null ? comment.replyToName : null,
                "whisper", comment != null ? comment.whisper : 0,
                "originalUserName", post.userName, "originalUserId", post.userId,
                "originalPostContent", post.content, "originalPostId", post.id,
                "originalPostCommentNum", post.comments.size(), "originalPostTopic", post.topic,
                "originalPostType", post.postType, "originalPostLikes", post.likes, "showShare", false);
        if (post.firstPostId != null) {
            json.put("originalFirstPostId", post.firstPostId);
            json.put("originalIndex", post.index);
            json.put("originalTotal", installments(post.firstPostId).size());
        }
        return json;
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** An ordered map from name/value pairs; null values are left out of the JSON. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /**
     * One page of a post list: the posts after lastId in the list's own order when it is given (or,
     * when it is gone, the older ones by id), else page number page.
     */
    static List<Post> page(List<Post> list, String lastId, int page, int size) {
        int from = page * size;
        if (lastId != null && !lastId.isEmpty()) {
            from = -1;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).id.equals(lastId)) {
                    from = i + 1;
                    break;
                }
            }
            if (from == -1 && lastId.matches("\\d{1,18}")) {
                List<Post> older = new ArrayList<Post>();
                for (Post post : list) {
                    if (Long.parseLong(post.id) < Long.parseLong(lastId)) {
                        older.add(post);
                    }
                }
                return older.subList(0, Math.min(size, older.size()));
            }
        }
        from = from < 0 ? list.size() : Math.min(from, list.size());
        return new ArrayList<Post>(list.subList(from, Math.min(list.size(), from + size)));
    }

    static String md5(String text) {
        try {
            StringBuilder out = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                out.append(String.format("%02x", b & 0xff));
            }
            return out.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
