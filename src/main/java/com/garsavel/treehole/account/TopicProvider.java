/*
 * Keeps in-memory caches of topics and of posts per topic, filled from network requests, with a
 * disk cache behind the topic list. Topics are paged by number: refreshTopics fetches page 0 and
 * replaces the memory set, loadMoreTopics appends a further page, and getTopics serves memory
 * first and falls back to disk. Posts are paged by cursor: refreshTopic fetches a topic's info and
 * first posts and records the last post id. loadMorePosts then sends that id to get the next
 * batch. Each fetch method throws RequestException on an unsuccessful response, and the public
 * load methods catch it and return what they have.
 */
package com.garsavel.treehole.account;

import android.text.TextUtils;

import com.b.a.a.a.c;
import com.garsavel.treehole.concurrent.BackgroundTaskRunner;
import com.garsavel.treehole.config.PostCache;
import com.garsavel.treehole.entity.GetTopicInfoResponse;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.entity.TopicInfo;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.request.ApiUrls;
import com.garsavel.treehole.request.NetHelper;
import com.garsavel.treehole.request.Request;
import com.garsavel.treehole.request.RequestException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

public class TopicProvider {
    public static final String TAG = "TopicProvider";
    /**
     * Read by getTopics when the memory set is empty and written by TopicCacheUpdater after each
     * refresh.
     */
    @com.g.di.Inject PostCache diskCache;
    @com.g.di.Inject LocationProvider locationProvider;
    @com.g.di.Inject MapAuthProvider schoolProvider;
    @com.g.di.Inject AccountManager userProvider;
    @com.g.di.Inject NetHelper requester;
    @com.g.di.Inject BackgroundTaskRunner taskRunner;

    /**
     * Highest page number counted as loaded; reset to 0 by refreshTopics and by getTopics on a
     * disk fallback, and advanced only when a fetched page is non-empty.
     */
    private int topicPage = 0;
    /**
     * Insertion-ordered, so topics keep server order and a topic equal to one already held is not
     * added twice.
     */
    private LinkedHashSet<Topic> topicCache = new LinkedHashSet();
    /**
     * Per-topic cursor holding the id of the last post received; it is sent as lastPostId for the
     * next batch, and null means start from the beginning.
     */
    private Map<String, String> lastPostIds = new HashMap();
    /**
     * Per-topic post sets, shared by reference between getPosts, loadMorePosts, refreshTopic and
     * fetchPostPage.
     */
    private Map<String, LinkedHashSet<Post>> postCache = new HashMap();
    private Map<String, TopicInfo> topicInfoCache = new HashMap();

    public interface FailureCallback {
        public void onFailure(int code, String message);
    }

    public interface ResultCallback<T> {
        public void onResult(T result);
    }

    /**
     * Titles over 12 characters become their first 10 characters plus the two-character suffix, so
     * the result is 12; e.g. a 15-character title gives 10 + 2 = 12. Null and titles of 12 or
     * fewer pass through unchanged.
     */
    public static String shortenTitle(String title) {
        String resultTitle = title;
        if (title != null) {
            int maxLength = 12;
            if (title.length() > maxLength) {
                resultTitle = title.substring(0, maxLength - 2) + "…＃";
            }
        }
        return resultTitle;
    }

    public TopicProvider() {
    }

    /**
     * With entries in memory it returns a fresh copy of the set. Otherwise it reloads from disk,
     * seeding the memory set and resetting topicPage to 0, and returns the disk list as received.
     * A null disk result becomes an empty list, so callers never get null.
     */
    public List<Topic> getTopics() {
        c.c("TopicProvider", "读取缓存的话题");
        List allTopics;
        if (this.topicCache.isEmpty()) {
            c.a("TopicProvider", "内存中的缓存为空, 读取 SD 卡缓存");
            this.topicPage = 0;
            List binTopics = this.diskCache.getTopics();
            if (binTopics != null && !binTopics.isEmpty()) {
                this.topicCache.addAll(binTopics);
                allTopics = binTopics;
                c.a("TopicProvider", "已从 SD 卡更新话题缓存, 新的 mTopicPage: " + this.topicPage);
            } else {
                c.a("TopicProvider", "SD 卡缓存为空");
                allTopics = binTopics;
            }
        } else {
            c.a("TopicProvider", "内存中有话题缓存, 直接使用该缓存");
            allTopics = new ArrayList(this.topicCache);
        }

        if (allTopics == null) {
            allTopics = new ArrayList();
        }

        return allTopics;
    }

    /**
     * Returns only the topics just fetched, not the whole cache. With an empty cache it does a
     * full refresh and returns getTopics instead, which reads the disk cache if the refresh left
     * memory empty.
     */
    public List<Topic> loadMoreTopics() {
        c.c("TopicProvider", "获取更多话题");
        c.a("TopicProvider", "当前 mTopicPage: " + this.topicPage);

        List binTopics;
        if (this.topicCache.isEmpty()) {
            c.a("TopicProvider", "当前话题缓存为空, 从头拉取一遍");
            c.a("TopicProvider", "新的 mTopicPage: " + this.topicPage);
            this.refreshTopics();
            binTopics = this.getTopics();
        } else {
            binTopics = new ArrayList();

            try {
                // Requests the page after topicPage; e.g. with topicPage 3 it asks for page 4 and,
                // if page 4 has topics, sets topicPage to 4. On RequestException the empty list
                // stays, so nothing is added and the counter is unchanged.
                binTopics = this.fetchTopicPage(this.topicPage + 1);
            } catch (RequestException e) {
                c.b("TopicProvider", "更新话题缓存时出错", e);
            }

            if (!binTopics.isEmpty()) {
                ++this.topicPage;
                c.a("TopicProvider", "拉取到了新的话题, 新的 mTopicPage: " + this.topicPage);
            }

            c.a("TopicProvider", "将新的话题更新至缓存");
            this.topicCache.addAll(binTopics);
        }

        return binTopics;
    }

    /**
     * The memory set is replaced only after a successful page-0 fetch; on RequestException it is
     * kept. The disk-write task is submitted either way with the list held at that point, and runs
     * on the task runner, not the calling thread.
     */
    public void refreshTopics() {
        c.c("TopicProvider", "获取话题列表");
        c.a("TopicProvider", "重新发起请求, 更新本地缓存的话题");
        this.topicPage = 0;
        ArrayList topics = new ArrayList();

        try {
            topics = this.fetchTopicPage(this.topicPage);
            int count;
            if (!topics.isEmpty()) {
                ++this.topicPage;
                c.a("TopicProvider", "获取到了话题, 新的 mTopicPage: " + this.topicPage);
                count = topics.size();
                c.a("TopicProvider", "将话题更新到内存缓存, 一共 " + count + " 个新话题");
            }

            // Clearing first discards every previously loaded page, so the set then holds page 0
            // only.
            this.topicCache.clear();
            this.topicCache.addAll(topics);
        } catch (RequestException e) {
            c.b("TopicProvider", "获取话题失败", e);
        }

        c.a("TopicProvider", "提交 PostRepository 缓存更新任务");
        this.taskRunner.submit(new TopicCacheUpdater(this, topics));
    }

    /**
     * Sends the school name when one is known; otherwise it sends device coordinates, or 0 and 0
     * when either coordinate is empty. Throws RequestException when isSuccess rejects the
     * response, else returns the data cast to a topic list.
     */
    protected ArrayList<Topic> fetchTopicPage(int page) throws RequestException {
        TopicListType2 type = new TopicListType2(this);
        String url = ApiUrls.ALL_TOPICS_URL;
        String school = this.schoolProvider.getSchoolName();
        Request.RequestBuilder requestBuilder = new Request.RequestBuilder(url).setMethod(1).addParam("page", Integer.toString(page));
        String longitude;
        String latitude;
        if (TextUtils.isEmpty(school)) {
            longitude = this.locationProvider.getLongitude();
            latitude = this.locationProvider.getLatitude();
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                requestBuilder.addParam("longitude", longitude).addParam("latitude", latitude);
            } else {
                requestBuilder.addParam("longitude", "0").addParam("latitude", "0");
            }
        } else {
            requestBuilder.addParam("school", school);
        }

        Request request = requestBuilder.build();
        JsonResponse response = this.requester.execute(request, type);
        if (!this.requester.isSuccess(response)) {
            throw new RequestException(response);
        } else {
            return (ArrayList)response.getData();
        }
    }

    /**
     * Creates an empty set for an unseen topic so later calls share it, and returns a copy, so
     * changes to the list do not reach the cache.
     */
    public List<Post> getPosts(String topicId) {
        c.c("TopicProvider", "获取话题下的帖子");
        c.a("TopicProvider", "TopicID: " + topicId);
        if (this.postCache.get(topicId) == null) {
            this.postCache.put(topicId, new LinkedHashSet());
        }

        return new ArrayList(this.postCache.get(topicId));
    }

    /**
     * Null until refreshTopic has stored info for this id.
     */
    public TopicInfo getTopicInfo(String topicId) {
        return this.topicInfoCache.get(topicId);
    }

    /**
     * With an empty cache it runs refreshTopic and returns the whole cache. Otherwise it fetches
     * the batch after the stored cursor, moves the cursor to that batch's last post, appends the
     * batch and returns only the batch. Failed requests are logged and yield an empty or unchanged
     * result.
     */
    public List<Post> loadMorePosts(String topicId) {
        c.c("TopicProvider", "拉取更多的帖子");
        c.a("TopicProvider", "TopicID: " + topicId);
        LinkedHashSet posts = this.postCache.get(topicId);
        if (posts == null) {
            c.a("TopicProvider", "本地没有缓存过该话题下的帖子");
            posts = new LinkedHashSet();
            this.postCache.put(topicId, posts);
        }

        ArrayList infoList;
        GetTopicInfoResponse response;
        if (posts.isEmpty()) {
            c.a("TopicProvider", "该话题下的帖子缓存为空, 从头拉取一遍");

            try {
                this.refreshTopic(topicId);
            } catch (RequestException e) {
                c.b("TopicProvider", "更新话题缓存时出错", e);
            }

            // refreshTopic looks the set up in postCache and fills this same object, so this copy
            // holds the fetched posts.
            infoList = new ArrayList(posts);
        } else {
            // A null cursor makes fetchTopicInfo leave out lastPostId, so that request starts over
            // from the first posts.
            String lastId = this.lastPostIds.get(topicId);
            c.a("TopicProvider", "LastMessageId: " + lastId);
            response = null;

            try {
                response = this.fetchTopicInfo(topicId, lastId);
            } catch (RequestException e) {
                c.b("TopicProvider", "更新话题缓存时出错", e);
            }

            if (response == null) {
                infoList = new ArrayList();
            } else {
                infoList = response.getPost();
            }

            if (!infoList.isEmpty()) {
                // E.g. a batch whose last post has id J moves the cursor to J; an empty batch
                // leaves the cursor where it was.
                Post lastPost = (Post)infoList.get(infoList.size() - 1);
                c.a("TopicProvider", "拉取到了新的帖子, 新的 lastMessageId: " + lastPost.getPostId());
                this.lastPostIds.put(topicId, lastPost.getPostId());
            }

            c.a("TopicProvider", "将新拉取到的帖子存入缓存");
            posts.addAll(infoList);
        }

        return infoList;
    }

    /**
     * Page-number variant that appends a page's posts to postCache without returning them or
     * moving the lastPostIds cursor; location parameters follow the same rule as fetchTopicPage,
     * and null or empty data leaves the cache untouched.
     */
    @Deprecated
    public void fetchPostPage(String topicId, int page) throws RequestException {
        PostListType2 type = new PostListType2(this);
        String url = ApiUrls.POSTS_IN_TOPIC_URL;
        String school = this.schoolProvider.getSchoolName();
        Request.RequestBuilder requestBuilder = (new Request.RequestBuilder(url)).setMethod(1).addParam("page", Integer.toString(page)).addParam("topic", topicId);
        String longitude;
        String latitude;
        if (TextUtils.isEmpty(school)) {
            longitude = this.locationProvider.getLongitude();
            latitude = this.locationProvider.getLatitude();
            if (!TextUtils.isEmpty(longitude) && !TextUtils.isEmpty(latitude)) {
                requestBuilder.addParam("longitude", longitude).addParam("latitude", latitude);
            } else {
                requestBuilder.addParam("longitude", "0").addParam("latitude", "0");
            }
        } else {
            requestBuilder.addParam("school", school);
        }

        Request request = requestBuilder.build();
        JsonResponse response = this.requester.execute(request, type);
        if (!this.requester.isSuccess(response)) {
            throw new RequestException(response);
        } else {
            LinkedHashSet posts;
            if (this.postCache.get(topicId) == null) {
                posts = new LinkedHashSet();
                this.postCache.put(topicId, posts);
            } else {
                posts = this.postCache.get(topicId);
            }

            List infoList = (List)response.getData();
            if (infoList != null && infoList.size() > 0) {
                posts.addAll(infoList);
            }

        }
    }

    /**
     * Fetches without a cursor and caches the topic info when present. It resets the cursor to the
     * last returned post and merges the posts into the existing set without clearing it. A
     * RequestException from the fetch propagates before any cache changes.
     */
    public void refreshTopic(String topicId) throws RequestException {
        c.c("TopicProvider", "更新某个话题下的所有信息");
        c.a("TopicProvider", "TopicID: " + topicId);
        GetTopicInfoResponse response = this.fetchTopicInfo(topicId, null);
        TopicInfo info = response.getInfo();
        List infos = response.getPost();
        if (info != null) {
            c.a("TopicProvider", "更新话题信息: ownerId: " + info.getOnwerId() + ", ownerName: " + info.getOwnerName() + ", Desc: " + info.getTopicDesc());
            this.topicInfoCache.put(topicId, info);
        }

        String lastId = null;
        if (!infos.isEmpty()) {
            c.a("TopicProvider", "拉取到了新的帖子, 更新lastPostId");
            lastId = ((Post)infos.get(infos.size() - 1)).getPostId();
        }

        // Stored even when null, replacing any older cursor for this topic.
        this.lastPostIds.put(topicId, lastId);
        LinkedHashSet posts = this.postCache.get(topicId);
        if(posts == null) {
            posts = new LinkedHashSet();
            this.postCache.put(topicId, posts);
        }
        c.a("TopicProvider", "将新拉取的帖子存入缓存");
        posts.addAll(infos);
    }

    /**
     * Always sends userId and topicId; school and lastPostId are added only when non-empty, and no
     * coordinates are sent. Throws RequestException when isSuccess rejects the response, else
     * returns the data cast to GetTopicInfoResponse.
     */
    protected GetTopicInfoResponse fetchTopicInfo(String topicId, String lastPostId) throws RequestException {
        c.c("TopicProvider", "获取话题相关信息");
        c.a("TopicProvider", "TopicId: " + topicId);
        TopicInfoType type = new TopicInfoType(this);
        String url = ApiUrls.TOPIC_INFO_URL;
        String userId = this.userProvider.getUserId();
        String school = this.schoolProvider.getSchoolName();
        Request.RequestBuilder requestBuilder = (new Request.RequestBuilder(url)).addParam("userId", userId).addParam("topicId", topicId);
        if (!TextUtils.isEmpty(school)) {
            requestBuilder.addParam("school", school);
        }

        if (!TextUtils.isEmpty(lastPostId)) {
            requestBuilder.addParam("lastPostId", lastPostId);
        }

        Request request = requestBuilder.build();
        c.a("TopicProvider", request.toString());
        JsonResponse response = this.requester.execute(request, type);
        if (!this.requester.isSuccess(response)) {
            throw new RequestException(response);
        } else {
            return (GetTopicInfoResponse)response.getData();
        }
    }

    public void createTopic(String topicName, String desc) {
        String url = ApiUrls.CREATE_TOPIC_URL;
        String school = this.schoolProvider.getSchoolName();
        Request.RequestBuilder requestBuilder = (new Request.RequestBuilder(url)).setMethod(0).addParam("topicDesc", desc == null ? "" : desc).addParam("topicName", topicName == null ? "" : topicName);
        if (!TextUtils.isEmpty(school)) {
            requestBuilder.addParam("school", school);
        }

        requestBuilder.build();
        throw new RuntimeException("接口尚未开发完成");
    }
}
