/*
 * Builds and sends the app's feed requests: live post pages, marks, votes, publishing, and the
 * real-time, hot, marrow, topic, sink and per-user lists. Each method reads the school name or
 * coordinates and the account's user id from the injected providers, encodes them with
 * URLEncodedUtils, and passes HttpConnection.request a success handler and a failure callback,
 * each constructed with this instance and the caller's listeners. Results are kept in in-memory
 * lists and maps. Some of these are loaded lazily from PostCache and written back on every change.
 * The get* and copy* methods hand them out. The fields have package access, so other classes in
 * this package, such as those handler classes, can reach them. Checks that fail before any request
 * call the listener's onError with -2, -4 or -7 and return false.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.b.a.a.a.c;
import com.google.gson.Gson;
import com.g.di.Inject;
import com.garsavel.treehole.R;
import com.garsavel.treehole.config.DeviceInfo;
import com.garsavel.treehole.config.OneTimeMessageStore;
import com.garsavel.treehole.config.PostCache;
import com.garsavel.treehole.config.VoteRecordCache;
import com.garsavel.treehole.entity.Individuation;
import com.garsavel.treehole.entity.LivePostDetail;
import com.garsavel.treehole.entity.Post;
import com.garsavel.treehole.entity.PostContent;
import com.garsavel.treehole.entity.PostOverview;
import com.garsavel.treehole.entity.Topic;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class MessageProvider {

    /**
     * TAG is used both as the SharedPreferences file name in getPrefs and as the first argument to
     * c.a.
     */
    public static final String TAG = "MessageProvider";

    /**
     * Passed as the mode to getSharedPreferences. The value 0 is the same as Context.MODE_PRIVATE.
     */
    public static final int privateMode = 0;
    public static final int altMode = 1;
    /**
     * Window for isCacheExpired: 60000 ms, one minute after the time last given to
     * setLastFetchTime.
     */
    private static final long cacheTimeoutMillis = 60000;
    private static final String errorMessage = "网络不给力哦";

    private SharedPreferences getPrefs() {
        return context.getSharedPreferences(TAG, privateMode);
    }

    /**
     * Returns a new editor on each call. Changes take effect only after commit or apply, as
     * clearPrefs does with commit.
     */
    private SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    /**
     * Reloads from postCache whenever the field is null or empty, so a map that was emptied
     * triggers another read. If postCache returns null, the field becomes null and null is
     * returned.
     */
    public Map<String, Map<Integer, LivePostDetail>> getDetailCacheByTopic() {
        if (detailCacheByTopic == null || detailCacheByTopic.size() == 0) {
            detailCacheByTopic = postCache.getLiveDetails();
        }
        return detailCacheByTopic;
    }


    /**
     * Replaces the contents of dst with the cached details stored under followPostId. dst is left
     * untouched when that key is absent or no cache exists. Unlike getDetailCacheByTopic, this
     * reloads only when the field is null, not when it is empty.
     */
    public void fillDetailCache(Map<Integer, LivePostDetail> dst, String followPostId) {

        if (detailCacheByTopic == null) {
            detailCacheByTopic = postCache.getLiveDetails();
        }
        if (detailCacheByTopic != null) {
            if (detailCacheByTopic.containsKey(followPostId)) {
                dst.clear();
                dst.putAll(detailCacheByTopic.get(followPostId));
            }
        }
    }

    /**
     * Reads the persisted section map from postCache on every call instead of the in-memory
     * postListByKey. Returns null when that map is missing or has no entry for firstPostId.
     */
    public List<Post> getPostsByKey(String firstPostId) {
        Map<String, List<Post>> postCache = this.postCache.getSection();
        if (postCache != null) {
            return postCache.get(firstPostId);
        } else {
            return null;
        }

    }

    /**
     * This getter and the ones down to getTopics read straight from postCache on each call. The
     * copy* methods further down use the in-memory lists instead.
     */
    public List<Post> getHotPosts() {
        return this.postCache.getPopular();
    }


    public List<Post> getMarrowPosts() {
        return this.postCache.getMarrow();
    }

    public List<Post>getPostsForKey(String key) {
        return this.postCache.getTopicPost(key);

    }


    public List<Post> getUserPosts() {
        return this.postCache.getHistory();
    }

    public List<Topic> getTopics() {
        return this.postCache.getTopics();
    }


    /**
     * Reads the in-memory postListByKey, which is filled by cachePosts, not the persisted section.
     * dst is cleared even when key has no entry, so the caller ends up with an empty list. Nothing
     * happens when dst is null.
     */
    public void loadPostsFromCache(String key, List<Post> dst) {
        if (dst != null && postListByKey != null) {

            List<Post> cached = this.postListByKey.get(key);
            dst.clear();
            if (cached != null) {
                dst.addAll(cached);
            }

            //过滤一次性消息
            removeOneTimeMessages(dst);
        }
    }

    /**
     * Stores a copy of the list under key and persists all lists, so later changes to the caller's
     * list stay out of the cache.
     */
    public void cachePosts(String key, List<Post> posts) {
        postListByKey.put(key, new LinkedList<Post>(posts));
        postCache.saveSection(postListByKey);
    }


    /**
     * The first call, while the map is empty, seeds indexByKey from the persisted read index, so
     * saving the whole map afterwards keeps older entries. Example: persisted {A=3}, then
     * putIndex("B", 5) saves {A=3, B=5}.
     */
    public void putIndex(String postId, int position) {

        if (indexByKey.size() == 0 && postCache.getLiveReadIndex() != null) {
            indexByKey.putAll(postCache.getLiveReadIndex());
        }
        indexByKey.put(postId, position);
        postCache.saveLiveReadIndex(indexByKey);

    }

    /**
     * Returns -1 when no position has been recorded for postId. It seeds from the persisted index
     * the same way putIndex does, so a read before any write still sees stored values.
     */
    public int getIndex(String postId) {
        if (indexByKey.size() == 0 && postCache.getLiveReadIndex() != null) {
            indexByKey.putAll(postCache.getLiveReadIndex());
        }
        if (indexByKey.containsKey(postId)) {
            return indexByKey.get(postId);
        } else {
            return -1;
        }
    }


    /**
     * Sends a GET with userId, firstPostId and index set to page. Unlike markLivePost, it does not
     * check for an empty user id. The return value is false even after the request is handed off.
     */
    public boolean fetchLivePage(String firstPostId, int page, final DetailListener detailListener, final ResultListener errorListener) {
        final String url = ApiUrls.LIVE_DETAIL_URL;

        String userId = accountProvider.getUserId();

        List<NameValuePair> livePostParams = new ArrayList<NameValuePair>();
        livePostParams.add(new BasicNameValuePair("userId", userId));
        livePostParams.add(new BasicNameValuePair("firstPostId", firstPostId));
        livePostParams.add(new BasicNameValuePair("index", String.valueOf(page)));

        String urlParams = URLEncodedUtils.format(livePostParams, "utf-8");
        final String requestUrl = url + "?" + urlParams;
        c.a(TAG, "请求url:" + requestUrl);


        // Makes sure detailCacheByTopic is non-null before the request goes out. When the lookup
        // yields null, a new empty map is used. Each call to getDetailCacheByTopic may read
        // postCache again if the map is empty.
        if (getDetailCacheByTopic() == null) {
            detailCacheByTopic = new HashMap<String, Map<Integer, LivePostDetail>>();
        } else {
            detailCacheByTopic = getDetailCacheByTopic();
        }
        HttpConnection.request(requestUrl, "GET",
                new LivePostDetailHandler(this, errorListener, detailListener),
                new PostDetailFailureCallback(this, errorListener), null);
        return false;
    }


    /**
     * Fails with -4 and sends nothing when there is no user id. Otherwise it POSTs userId,
     * firstPostId and index as a form-encoded body.
     */
    public boolean markLivePost(String postId, int index, final SendListener listener) {
        final String method = "POST";

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        final String url = ApiUrls.MARK_LIVE_POST_URL;
        String userId = accountProvider.getUserId();
        // TextUtils.isEmpty treats null and "" alike. The userId.equals("") checks elsewhere need
        // a non-null id.
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onError(-4, "账户没有初始化，请重新注册");
            }
            c.a(TAG, "Hasn't get the account yet");
            return false;
        }
        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("firstPostId", postId));
        nvps.add(new BasicNameValuePair("index", String.valueOf(index)));

        String requestBody = null;

        // URLEncodedUtils.format produces application/x-www-form-urlencoded text in UTF-8. The
        // same format serves as the query string for GET calls and as the body for POST calls.
        requestBody = URLEncodedUtils.format(nvps, "utf-8");
        HttpConnection.request(url, method, new MarkLivePostSuccessHandler(this, listener),
                new PostErrorAdapter(this, listener), requestBody);
        return true;
    }

    /**
     * A receiverIds value of -1 leaves the forward parameter out. Any other value is sent as its
     * decimal string.
     */
    public boolean fetchPostForward(String firstPostId, String postId, int receiverIds, final PostsListener viewListener, final ForwardListener listener) {
        String url = ApiUrls.ONLY_LIVE_URL;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        nvps.add(new BasicNameValuePair("firstPostId", firstPostId));
        nvps.add(new BasicNameValuePair("userId", accountProvider.getUserId()));
        nvps.add(new BasicNameValuePair("postId", postId));
        if (receiverIds != -1) {
            nvps.add(new BasicNameValuePair("forward", String.valueOf(receiverIds)));
        }

        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;
        c.a(TAG, "请求url:" + url);

        HttpConnection.request(url, "GET",
                new LivePostResponseHandler(this, listener, viewListener),
                new LivePostErrorAdapter(this, listener), null);
        return true;

    }

    /**
     * Used by publishPost to turn the post's PostContent into the JSON sent as the content field.
     */
    Gson jsonSerializer = new Gson();
    /**
     * Set by publishPost before the school and account checks, so it holds the last attempted post
     * even when publishPost returns false.
     */
    Post pendingPost;


    /**
     * Starting at 0 makes isCacheExpired true until setLastFetchTime is called, because the
     * current time minus 0 is far above 60000.
     */
    long lastFetchTime = 0;

    Map<Integer, LivePostDetail> detailCache = new HashMap<Integer, LivePostDetail>();
    /**
     * Outer key is the first post id used by fillDetailCache and fetchLivePage. The inner map
     * holds LivePostDetail values under integer keys.
     */
    Map<String, Map<Integer, LivePostDetail>> detailCacheByTopic = new HashMap<String, Map<Integer, LivePostDetail>>();
    /**
     * Maps a post id to its saved position. The whole map is written back to postCache on every
     * putIndex.
     */
    Map<String, Integer> indexByKey = new HashMap<String, Integer>();
    /**
     * Every cachePosts call writes this map to postCache. It is read back only through
     * postListByKey in loadPostsFromCache, not reloaded from postCache here.
     */
    Map<String, List<Post>> postListByKey = new HashMap<String, List<Post>>();

    /**
     * These three lists are the sources that copyHotPosts, copyMarrowPosts and copyTopics copy
     * from.
     */
    List<Post> hotPosts = new LinkedList<Post>();
    List<Post> marrowPosts = new LinkedList<Post>();
    List<Topic> cachedTopics = new LinkedList<Topic>();

    /**
     * getTopicList returns this list itself, so callers share and can modify it.
     */
    LinkedList<Topic> topicList = new LinkedList<Topic>();
    @Inject
    Context context;
    @Inject
    LocationProvider locationProvider;
    @Inject
    MapAuthProvider schoolProvider;
    @Inject
    AccountManager accountProvider;
    @Inject
    PostCache postCache;
    @Inject
    VoteRecordCache voteRecordCache;

    @Inject
    OneTimeMessageStore oneTimeMessageStore;

    /**
     * Supplies the inactivity check and the time since leaving that fetchPostList uses for
     * intervalTms.
     */
    @Inject
    DeviceInfo refreshIntervalStore;

    Topic currentTopic;
    Post currentPost;
    PostOverview overview;
    List<Post> topicPosts = new LinkedList<Post>();
    List<Post> sinkPosts = new LinkedList<Post>();
    List<Post> userPosts = new LinkedList<Post>();
    /**
     * Lookup for getPostById. Returns null for ids not present.
     */
    Map<String, Post> postById = new HashMap<String, Post>();

    /**
     * The role argument is sent as lastPostId. In-school users need a non-empty school name, or
     * the call fails with -7. Other users send coordinates. The handler receives shouldClearCache,
     * postId, page and categoryId along with the listeners.
     */
    public boolean fetchPostList(String role, int page, final PageListener viewListener, final ErrorListener errorListener,
                                 int categoryId, String postId) {

        String url = ApiUrls.REAL_TIME_URL;

        boolean isInSchool = schoolProvider.isInSchool();
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        if (isInSchool) {
            String schoolName = schoolProvider.getSchoolName();
            if (schoolName.equals("")) {
                c.a(TAG, "Hasn't locate to some school");
                if (errorListener != null) {
                    errorListener.onError(-7, "没有认证信息，请重新认证");
                }
                return false;
            }
            nvps.add(new BasicNameValuePair("school", schoolName));
        } else {
            String longitude = locationProvider.getLongitude();
            String latitude = locationProvider.getLatitude();

            // If either coordinate is empty, both become "0", so the server always receives a
            // pair. Example: longitude "" and latitude "31.2" are sent as 0 and 0.
            if (longitude.equals("") || latitude.equals("")) {
                longitude = "0";
                latitude = "0";
            }
            nvps.add(new BasicNameValuePair("longitude", longitude));
            nvps.add(new BasicNameValuePair("latitude", latitude));
        }

        nvps.add(new BasicNameValuePair("lastPostId", role));


        nvps.add(new BasicNameValuePair("page", "" + page));


        nvps.add(new BasicNameValuePair("category", "" + categoryId));

        String urlParams;
        boolean shouldClearCache = false;


        // True only for a first load of category 0 after a long inactive spell. Example: page 0
        // with categoryId 0 qualifies, as does page 2 with an empty role. Page 2 with role "x"
        // does not.
        if ((page == 0 || TextUtils.isEmpty(role))
                && categoryId == 0
                && refreshIntervalStore.isInactiveTooLong()) {
            shouldClearCache = true;
        }
        // intervalTms, the time since leaving, is added only in that case. A normal paging request
        // carries no interval.
        if (shouldClearCache) {
            long interval = refreshIntervalStore.getTimeSinceLeave();
            nvps.add(new BasicNameValuePair("intervalTms", String.valueOf(interval)));
        }

        urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;
        c.a(TAG, "请求url:" + url);
        HttpConnection.request(url, "GET",
                new PostListResponseHandler(this, errorListener, shouldClearCache, postId, viewListener, page, categoryId),
                new PostListErrorAdapter(this, errorListener), null);

        return true;
    }


    /**
     * Clears dst and fills it from hotPosts. dst must be non-null and must not be hotPosts itself,
     * or clearing it would also empty the source. The same applies to the other copy* methods.
     */
    public void copyHotPosts(List<Post> dst) {
        dst.clear();
        dst.addAll(hotPosts);
    }

    /**
     * firstPostId is sent as lastPostId together with page. School or coordinates are chosen as in
     * fetchPostList, with the same "0" fallback, but no intervalTms is ever added.
     */
    public boolean fetchMarrowPosts(String firstPostId, int page, final PageListener viewListener, final ErrorListener errorListener) {
        String url = ApiUrls.MARROW_URL;
        String newUrl = "";
        boolean isInSchool = schoolProvider.isInSchool();
        if (isInSchool) {
            String schoolName = schoolProvider.getSchoolName();
            if (schoolName.equals("")) {
                c.a(TAG, "Hasn't locate to some school");
                if (errorListener != null) {
                    errorListener.onError(-7, "没有认证信息，请重新认证");
                }
                return false;
            }

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("school", schoolName));
            nvps.add(new BasicNameValuePair("lastPostId", firstPostId));
            nvps.add(new BasicNameValuePair("page", "" + page));
            String urlParams = URLEncodedUtils.format(nvps, "utf-8");
            url += "?" + urlParams;
            newUrl = url;
        } else {
            String longitude = locationProvider.getLongitude();
            String latitude = locationProvider.getLatitude();

            if (longitude.equals("") || latitude.equals("")) {
                if (longitude.equals("") || latitude.equals("")) {
                    longitude = "0";
                    latitude = "0";
                }
            }

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("longitude", longitude));
            nvps.add(new BasicNameValuePair("latitude", latitude));
            nvps.add(new BasicNameValuePair("lastPostId", firstPostId));
            nvps.add(new BasicNameValuePair("page", "" + page));

            String urlParams = URLEncodedUtils.format(nvps, "utf-8");
            url += "?" + urlParams;
            newUrl = url;
        }

        c.a(TAG, "请求url:" + newUrl);


        HttpConnection.request(newUrl, "GET",
                new MarrowPostsHandler(this, errorListener, page, viewListener),
                new MarrowPostsFailureCallback(this, errorListener), null);

        return true;
    }

    /**
     * Removes every post from src whose id matches a post in the stored recommended list, comparing each
     * pair, so the cost is the size of src times the size of the list. Null entries on either side
     * never match and stay. Nothing changes when the stored list is empty.
     */
    public void removeDuplicatePosts(List<Post> src) {
        // Reads the stored recommended list from postCache on each call.
        List<Post> recommendPosts = postCache.getRealtimeRecommend();

        if (recommendPosts == null || recommendPosts.size() == 0) {
            return;
        }

        if (src != null && src.size() != 0) {
            Iterator<Post> iter = src.iterator();
            while (iter.hasNext()) {
                Post check = iter.next();
                for (int i = 0; (recommendPosts != null) && (i < recommendPosts.size()); i++) {
                    Post giant = recommendPosts.get(i);
                    if (check != null && giant != null && TextUtils.equals(check.getPostId(), giant.getPostId())) {
                        iter.remove();
                        break;
                    }
                }
            }
        }


    }

    public void copyMarrowPosts(List<Post> dst) {
        dst.clear();
        dst.addAll(marrowPosts);
    }

    /**
     * Sends only the school or the coordinates, with no paging parameters.
     */
    public boolean fetchHotPosts(final PageListener viewListener, final ErrorListener errorListener) {
        String url = ApiUrls.HOT_POST_URL;
        String newUrl = "";
        boolean isInSchool = schoolProvider.isInSchool();
        if (isInSchool) {
            String schoolName = schoolProvider.getSchoolName();
            if (schoolName.equals("")) {
                c.a(TAG, "Hasn't locate to some school");
                if (errorListener != null) {
                    errorListener.onError(-7, "没有认证信息，请重新认证");
                }
                return false;
            }

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("school", schoolName));
            String urlParams = URLEncodedUtils.format(nvps, "utf-8");
            url += "?" + urlParams;
            newUrl = url;
        } else {
            String longitude = locationProvider.getLongitude();
            String latitude = locationProvider.getLatitude();

            if (longitude.equals("") || latitude.equals("")) {
                if (longitude.equals("") || latitude.equals("")) {
                    longitude = "0";
                    latitude = "0";
                }
            }

            List<NameValuePair> nvps = new ArrayList<NameValuePair>();
            nvps.add(new BasicNameValuePair("longitude", longitude));
            nvps.add(new BasicNameValuePair("latitude", latitude));
            String urlParams = URLEncodedUtils.format(nvps, "utf-8");
            url += "?" + urlParams;
            newUrl = url;
        }


        HttpConnection.request(newUrl, "GET",
                new HotPostsHandler(this, errorListener, viewListener),
                new HotPostsFailureCallback(this, errorListener), null);

        return true;
    }

    public void copyTopics(List<Topic> dst) {
        dst.clear();
        dst.addAll(cachedTopics);
    }

    /**
     * Chooses the school parameter by whether a school name is stored, not by isInSchool. Example:
     * a user outside school with a stored name still sends school instead of coordinates.
     */
    public boolean fetchHotTopics(int page, PageListener viewListener, ErrorListener errorListener) {
        String url = ApiUrls.ALL_TOPICS_URL;
        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        String longitude = null;
        String latitude = null;
        String school = null;
        school = schoolProvider.getSchoolName();
        if (!school.equals("")) {
            nvps.add(new BasicNameValuePair("school", school));
        } else {
            longitude = locationProvider.getLongitude();
            latitude = locationProvider.getLatitude();
            if (longitude.equals("") || latitude.equals("")) {
                if (longitude.equals("") || latitude.equals("")) {
                    longitude = "0";
                    latitude = "0";
                }
            }
            nvps.add(new BasicNameValuePair("longitude", longitude));
            nvps.add(new BasicNameValuePair("latitude", latitude));
        }
        nvps.add(new BasicNameValuePair("page", "" + page));

        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;

        HttpConnection.request(url, "GET", new TopicListHandler(this, errorListener, page, viewListener),
                new TopicListFailureCallback(this, errorListener), null);

        return true;

    }

    /**
     * Works only for in-school users with a school name. Otherwise it fails with -2 before any
     * request. The page is fixed at "0".
     */
    public boolean fetchHotTopicsFirstPage(final PageListener viewListener, final ErrorListener errorListener) {
        String url = ApiUrls.ALL_TOPICS_URL;
        boolean isInSchool = schoolProvider.isInSchool();
        String newUrl = "";
        if (isInSchool) {
            String schoolName = schoolProvider.getSchoolName();
            if (schoolName.equals("")) {
                if (errorListener != null)
                    errorListener.onError(-2, "The result is null");
                c.a(TAG, "Hasn't locate to some school");
                return false;
            }

            List<NameValuePair> nvps = new LinkedList<NameValuePair>();
            nvps.add(new BasicNameValuePair("school", schoolName));
            String page = "0";
            nvps.add(new BasicNameValuePair("page", page));

            String urlParams = URLEncodedUtils.format(nvps, "utf-8");
            url += "?" + urlParams;
            newUrl = url;
        } else {
            if (errorListener != null)
                errorListener.onError(-2, "The result is null");
            return false;
        }

        HttpConnection.request(newUrl, "GET", new HotTopicsFirstPageHandler(this, errorListener, viewListener),
                new HotTopicsFirstPageFailureCallback(this, errorListener), null);

        return true;
    }

    public LinkedList<Topic> getTopicList() {
        return this.topicList;
    }

    public void copyTopicPosts(List<Post> dst) {
        dst.clear();
        dst.addAll(topicPosts);
    }

    /**
     * Needs a stored school name whatever isInSchool returns, and has no coordinate fallback. An
     * empty name fails with -2.
     */
    public boolean fetchTopicPosts(String topicId, int page, final PageListener viewListener, final ErrorListener errorListener) {
        String url = ApiUrls.POSTS_IN_TOPIC_URL;
        String school = schoolProvider.getSchoolName();
        if (school.equals("")) {
            if (errorListener != null)
                errorListener.onError(-2, "The result is null");
            c.a(TAG, "Hasn't locate to any school");
            return false;
        }

        List<NameValuePair> nvps = new LinkedList<NameValuePair>();
        nvps.add(new BasicNameValuePair("school", school));
        nvps.add(new BasicNameValuePair("topicId", topicId));
        nvps.add(new BasicNameValuePair("page", "" + page));

        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;
        HttpConnection.request(url, "GET", new TopicPageHandler(this, errorListener, page, topicId, viewListener),
                new TopicPageFailureCallback(this, errorListener), null);
        return true;

    }

    public void copySinkPosts(List<Post> dst) {
        dst.clear();
        dst.addAll(sinkPosts);
    }

    /**
     * Needs a stored school name, with no location fallback. An empty name fails with -7 and sends
     * nothing.
     */
    public boolean fetchSinkPosts(int page, PageListener viewListener, ErrorListener errorListener) {
        String url = ApiUrls.DRAG_POST_URL;
        String schoolName = schoolProvider.getSchoolName();
        if (schoolName.equals("")) {
            if (errorListener != null) {
                errorListener.onError(-7, "没有认证信息，请重新认证");
            }
            return false;
        }
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("school", schoolName));
        nvps.add(new BasicNameValuePair("page", "" + page));

        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;
        c.a("url=", url);
        HttpConnection.request(url, "GET", new SinkPostsHandler(this, errorListener, page, viewListener),
                new SinkPostsFailureCallback(this, errorListener), null);
        return true;

    }

    public void copyUserPosts(List<Post> dst) {
        dst.clear();
        dst.addAll(userPosts);
    }

    /**
     * An empty user id fails with -4 before any request. Otherwise it sends userId and page.
     */
    public boolean fetchUserPosts(int page, PageListener viewListener, ErrorListener errorListener) {
        String url = ApiUrls.USER_POST_URL;
        String userId = accountProvider.getUserId();
        if (userId.equals("")) {
            if (errorListener != null) {
                errorListener.onError(-4, "账户没有初始化，请重新注册");
            }
            return false;
        }
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("page", "" + page));

        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;

        HttpConnection.request(url, "GET", new UserPostsHandler(this, errorListener, page, viewListener),
                new UserPostsFailureCallback(this, errorListener), null);
        return true;
    }

    public Post getPostById(String postId) {
        return postById.get(postId);
    }


    /**
     * The handler receives postId so the response can be tied to the requested post.
     */
    public boolean fetchPostDetail(String postId, PageListener viewListener, ErrorListener errorListener) {
        String url = ApiUrls.FIND_POST_URL;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("postId", postId));
        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;

        c.a(TAG, "url:" + url);
        HttpConnection.request(url, "GET", new PostByIdHandler(this, errorListener, postId, viewListener),
                new PostErrorListener(this, errorListener), null);
        return true;
    }

    public Post getPendingPost() {
        return this.pendingPost;
    }

    /**
     * The content is split into topic and body before any check, and the Post is stored as
     * pendingPost. After that, a missing school name fails with -7 and a missing user id with -4.
     * publishListener is called without a null check, so it must be non-null for those failures.
     * runnable and categoryId are passed on to the success handler.
     */
    public boolean publishPost(String content, String firstPostId, String currentPostId, String followedPostId,
                               int postType, Individuation individuation, int categoryId, int area,
                               Runnable runnable, final PublishListener publishListener) {

        String[] topicAndContentSegs = new String[2];
        splitTopicAndContent(content, topicAndContentSegs);

        final Post post = new Post();

        post.setTopic(topicAndContentSegs[0]);
        post.setContent(new PostContent(topicAndContentSegs[1], null, null, null));


        String userName = accountProvider.getTempSendPostName();
        post.setUserName(userName);

        String userId = accountProvider.getUserId();
        post.setUserId(userId);
        post.setNew(true);
        post.setPostType(postType);
        this.pendingPost = post;

        List<NameValuePair> nvps = new ArrayList<NameValuePair>();

        boolean isInSchool = schoolProvider.isInSchool();
        if (isInSchool) {
            String schoolName = schoolProvider.getSchoolName();
            if (schoolName.equals("")) {
                c.a(TAG, "Hasn't locate to any school, post fail");
                publishListener.onError(-7, "没有认证信息，请重新认证");
                return false;
            }
            nvps.add(new BasicNameValuePair("school", schoolName));
        } else {
            String longitude = locationProvider.getLongitude();
            String latitude = locationProvider.getLatitude();

            // When either coordinate is empty, no location parameter is sent at all. This differs
            // from the fetch methods, which send 0 and 0.
            if (latitude.equals("") || longitude.equals("")) {

            } else if (longitude.equals("") || latitude.equals("")) {

            } else {
                nvps.add(new BasicNameValuePair("longitude", longitude));
                nvps.add(new BasicNameValuePair("latitude", latitude));
            }
        }


        // The user id is checked only after the location step, so a missing school name is
        // reported before a missing account.
        userId = accountProvider.getUserId();
        if (userId.equals("")) {
            publishListener.onError(-4, "账户没有初始化，请重新注册");
            c.a(TAG, "Hasn't get the account yet");
            return false;
        }


        if (individuation != null) {

            nvps.add(new BasicNameValuePair("individuation", individuation.toJsonInRequest()));
        }

        nvps.add(new BasicNameValuePair("category", String.valueOf(categoryId)));
        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("topic", post.getTopic()));
        // The body text from segs[1] is sent as JSON under content, and the topic goes separately.
        // Example: "#exam# good luck" sends topic "#exam#" and the PostContent for " good luck".
        String content2 = jsonSerializer.toJson(post.getContentObject());
        nvps.add(new BasicNameValuePair("content", content2));
        nvps.add(new BasicNameValuePair("userName", post.getUserName()));
        nvps.add(new BasicNameValuePair("postType", String.valueOf(postType)));

        String requestBody = URLEncodedUtils.format(nvps, "utf-8");
        String url = ApiUrls.SAVE_POST_URL;

        HttpConnection.request(url, "POST", new PostSuccessListener(this, publishListener, categoryId, runnable),
                new ClearingErrorForwarder(this, publishListener), requestBody);

        return true;


    }

    /**
     * Both setters only store the reference and always return true.
     */
    public boolean setCurrentPost(Post post) {
        this.currentPost = post;
        return true;
    }

    public Post getCurrentPost() {
        return this.currentPost;
    }

    public boolean setCurrentTopic(Topic topic) {
        this.currentTopic = topic;
        return true;
    }

    public Topic getCurrentTopic() {
        return this.currentTopic;
    }


    // 把第一对 #...# 拆成话题: segs[0] 为话题（含 #），segs[1] 为剩余正文
    public static void splitTopicAndContent(String content, String[] topicAndContentSegs) {

        // Needs non-null content and a segs array of length at least 2. Before the scan, every
        // fullwidth ＃ is replaced with #, so both forms delimit a topic.
        int index;
        String topicContent = "";
        String postContent;


        for (index = 0; index < content.length(); index++) {
            content = content.replaceAll("＃", "#");
        }

        int hashSign = 0;
        int startHashSign = 0;
        int endHashSign = 0;

        // Finds the first '#', then scans for the next one. If no closing '#' exists, endHashSign
        // stops at content.length(). Example: "a#b" gives 3, which is the length, so no topic is
        // taken. With no '#' at all, endHashSign stays 0.
        for (hashSign = 0; hashSign < content.length(); hashSign++) {

            if (content.charAt(hashSign) == '#') {

                for (endHashSign = hashSign + 1; endHashSign < content.length(); endHashSign++) {
                    if (content.charAt(endHashSign) == '#') {
                        break;
                    }
                }
                break;
            }
        }
        // 没有 # 时起点落在文本末尾
        startHashSign = hashSign;
        postContent = content;

        // Both indices fall inside the text only when an opening and a closing '#' were found.
        if (startHashSign < content.length() && endHashSign < content.length()) {

            if (endHashSign - startHashSign == 1) {
                // "##" 不算话题，正文保持原样
                topicContent = "";
            } else {

                // The topic keeps both '#' marks. The body is whatever remains on either side,
                // joined with no added space. Example: "a#t#b" gives topic "#t#" and body "ab".
                topicContent = content.substring(startHashSign, endHashSign + 1);

                if (startHashSign == 0 && endHashSign == content.length() - 1) {
                    postContent = "";
                } else if (startHashSign == 0) {
                    postContent = content.substring(endHashSign + 1, content.length());
                } else if (endHashSign == content.length() - 1) {
                    postContent = content.substring(0, startHashSign);
                } else {
                    postContent = content.substring(0, startHashSign) + content.substring(endHashSign + 1, content.length());
                }
            }

        }


        topicAndContentSegs[0] = topicContent;
        topicAndContentSegs[1] = postContent;
    }

    /**
     * Package access, so other classes in this package can set the time that isCacheExpired
     * measures from.
     */
    void setLastFetchTime(long time) {
        this.lastFetchTime = time;
    }

    /**
     * Example: lastFetchTime 1,000,000 and now 1,060,001 differ by 60,001, which is over 60000, so
     * the cache is expired. Exactly 60,000 later it is not.
     */
    public boolean isCacheExpired() {
        return System.currentTimeMillis() - lastFetchTime > cacheTimeoutMillis;
    }

    /**
     * Clears only the SharedPreferences file named by TAG, writing synchronously through commit.
     * PostCache and the in-memory maps are untouched.
     */
    public void clearPrefs() {
        getPrefsEditor().clear().commit();
    }


    /**
     * Post type 4 is the same type createDefaultMessage gives its message. Posts of that type are
     * removed only when oneTimeMessageStore reports their id as read. Any exception, such as a
     * null element, ends the loop and is caught, so the remaining posts stay unfiltered.
     */
    public void removeOneTimeMessages(List<Post> dst) {
        try {
            if (dst != null) {
                Iterator<Post> iterator = dst.iterator();
                while (iterator.hasNext()) {
                    Post check = iterator.next();


                    if (check.getPostType() == 4) {
                        c.a(TAG, "one time message position = " + dst.indexOf(check) + " post Id " + check.getPostId());
                        if (oneTimeMessageStore.isRead(check.getPostId())) {
                            iterator.remove();
                            c.a(TAG, "remove msg");
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the default message at index 0 and then clears the store's flag, so later calls add
     * nothing until that flag is set again.
     */
    public void insertDefaultMessage(List<Post> dst) {
        if (dst != null && oneTimeMessageStore.shouldShowDefaultMessage()) {
            Post message = createDefaultMessage();
            dst.add(0, message);
            oneTimeMessageStore.setShouldShowDefaultMessage(false);
        }
    }

    /**
     * The fixed id and type 4 let removeOneTimeMessages drop this message once oneTimeMessageStore
     * marks that id as read. The text depends on isInSchool.
     */
    public Post createDefaultMessage() {
        boolean inSchool = schoolProvider.isInSchool();

        Post post = new Post();

        post.setPostId("OFFICIAL_DEFAULT_MESSAGE");
        post.setPostType(4);
        post.setTopic(context.getString(R.string.official_default_message_topic));
        PostContent content = new PostContent();

        if (inSchool) {
            content.setText(context.getString(R.string.official_default_message_content_at_school));
        } else {
            content.setText(context.getString(R.string.official_default_message_content_not_at_school));
        }

        post.setContent(content);

        return post;

    }


    /**
     * Appends to the two output lists without clearing them. A post whose isRecommend is exactly 1
     * goes to recommendPosts, and any other value goes to normalPosts. A null allPosts adds
     * nothing.
     */
    public void splitByRecommend(List<Post> allPosts, List<Post> recommendPosts, List<Post> normalPosts) {
        for (int i = 0; allPosts != null && i < allPosts.size(); i++) {
            Post post = allPosts.get(i);

            if (post.getIsRecommend() == 1) {
                recommendPosts.add(post);
            } else {
                normalPosts.add(post);
            }
        }

    }

    /**
     * The interfaces below are the listener types that the request methods pass on to their
     * handlers. Several share onError(int, String), which the pre-request checks in this class
     * call with -2, -4 or -7.
     */
    public interface DetailListener {
        public void onDetail(LivePostDetail liveDetail);
    }

    public interface SendListener {
        public void onSuccess();

        public void onError(int errorCode, String message);
    }

    public interface ForwardListener {
        public void onError(int errorCode, String message);
    }



    public interface PostsListener {
        public void onPosts(List<Post> posts);
    }

    public interface ResultListener {
        public void onError(int errorCode, String message);
    }

    public interface VoteListener {
        public void onSuccess();

        public void onError(int errorCode, String message);
    }

    public interface PublishListener {
        public void onError(int errorCode, String message);
    }

    public interface ActionListener {
        public void onSuccess();

        public void onError(int errorCode, String message);
    }


    /**
     * onPage receives an int named category.
     */
    public interface PageListener {
        public void onPage(int category);
    }


    public interface ErrorListener {
        public void onError(int errorCode, String message);
    }

    /**
     * Fails with -4 when there is no user id. The voteId array is sent as a Gson JSON array string
     * under "voteId". Example: {"1","3"} becomes ["1","3"]. The success handler also receives
     * postId and voteId.
     */
    public boolean submitVote(String postId, String[] voteId, final VoteListener listener) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        final String url = ApiUrls.DO_VOTE_URL;
        String userId = accountProvider.getUserId();
        if (TextUtils.isEmpty(userId)) {
            if (listener != null) {
                listener.onError(-4, "账户没有初始化，请重新注册");
            }
            c.a(TAG, "Hasn't get the account yet");
            return false;
        }

        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("postId", postId));
        Gson jsonSerializer = new Gson();
        nvps.add(new BasicNameValuePair("voteId", jsonSerializer.toJson(voteId)));

        String requestBody = null;

        requestBody = URLEncodedUtils.format(nvps, "utf-8");

        HttpConnection.request(url, "POST",
                new ActionSuccessAdapter(this, listener, postId, voteId),
                new ActionErrorAdapter(this, listener), requestBody);
        return true;
    }

    public PostOverview getPostOverview() {
        return this.overview;
    }

    /**
     * Sends only postId. getPostOverview returns the overview field, which this method does not
     * set itself.
     */
    public boolean fetchPostInfo(String postId, final PageListener viewListener, final ErrorListener errorListener) {
        String url = ApiUrls.FIND_ONE_URL;
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        nvps.add(new BasicNameValuePair("postId", postId));
        String urlParams = URLEncodedUtils.format(nvps, "utf-8");
        url += "?" + urlParams;
        HttpConnection.request(url, "GET", new PostOverviewResponseHandler(this, errorListener, viewListener),
                new PostOverviewErrorAdapter(this, errorListener), null);
        return true;
    }


    /**
     * Sends a single vote id under the lowercase key "voteid", unlike submitVote's JSON array
     * under "voteId". An empty user id fails with -4 before any request.
     */
    public boolean votePostOption(String postId, String voteId, final ActionListener actionListener) {
        List<NameValuePair> nvps = new ArrayList<NameValuePair>();
        String userId = accountProvider.getUserId();
        if (userId.equals("")) {
            if (actionListener != null) {
                actionListener.onError(-4, "账户没有初始化，请重新注册");
                c.a(TAG, "Hasn't get the account yet");
            }
            return false;
        }
        nvps.add(new BasicNameValuePair("userId", userId));
        nvps.add(new BasicNameValuePair("postId", postId));
        nvps.add(new BasicNameValuePair("voteid", voteId));

        String requestBody = null;

        requestBody = URLEncodedUtils.format(nvps, "utf-8");
        String url = ApiUrls.SAVE_POST_URL;

        HttpConnection.request(url, "POST", new VoidResponseHandler(this, actionListener),
                new VoidErrorAdapter(this, actionListener), requestBody);

        return true;
    }


}
