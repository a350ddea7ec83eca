/*
 * Holds the user's notices in memory, seeds them from NoticeRepository, and keeps them current by
 * polling the notice-list endpoint on a one-thread scheduler, with on-demand asynchronous fetches
 * and history pages alongside. Each reply is merged by appending the notices not already stored.
 * The list is then persisted, its highest notice id is saved in SharedPreferences as the cursor
 * for the next request, and the new-notice flags and interactive count are refreshed. Removal
 * methods drop notices locally and post ignore requests to the server, while filter and count
 * methods split the list into interactive replies addressed to the current user and a system
 * class. loadNotices must succeed before polling begins, and list changes hold this object's
 * monitor.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.util.log.core.ErrorLogger;
import com.google.gson.Gson;
import com.g.di.Inject;
import com.garsavel.treehole.config.NoticeRepository;
import com.garsavel.treehole.entity.Notice;
import com.garsavel.treehole.entity.RemoveNoticeRequest;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;
import com.garsavel.treehole.net.JsonResponse;
import com.garsavel.treehole.net.NoticeJsonResponse;
import com.garsavel.treehole.net.ResponseProcessor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NoticeProvider {

    public static interface FetchCallback {
        void onFetched();
    }

    public static interface FailCallback {
        void onFail(int rc, String error);
    }

    public static interface HistoryCallback {
        void onHistoryLoaded();
    }

    public static interface ErrorCallback {
        void onError(int rc, String error);
    }

    public static enum NoticeType {
        TYPE_INTERACTIVE,
        TYPE_SYSTEM;
    }

    private static final String NEW_FOR_USER_KEY = "key_new_for_user";
    private static final String NOTICE_NUM_KEY = "treehole_key_notice_num";
    private static final String NOTICE_CONTENT_KEY = "treehole_key_notice_content";
    private static final String TAG = "TreeholeNoticsProvider";
    /**
     * Used as the 15,000 ms delay between polling runs, not as a request timeout.
     */
    private static final int TIMEOUT_MS = 15 * 1000;
    @Inject
    Context context;
    @Inject
    AccountManager userSession;
    @Inject
    ScoreProvider scoreHolder;
    @Inject
    NoticeRepository noticeRepository;
    NoticeJsonResponse noticeResponse;
    /**
     * Null until loadNotices succeeds; new notices are appended at the end, and the scheduler
     * thread, HTTP callbacks and UI callers all change it while holding this object's monitor.
     */
    List<Notice> notices;
    /**
     * One worker thread, so polling runs never overlap one another.
     */
    ScheduledExecutorService scheduler
            = Executors.newScheduledThreadPool(1);
    /**
     * Set once the fetch task is scheduled, so a second startPolling does not schedule it again.
     */
    boolean polling = false;
    List<Notice> pendingNotices = new LinkedList<Notice>();
    boolean initialized = false;
    Gson gson = new Gson();
    boolean hasNewSystem = false;
    boolean hasNewInteractive = false;
    /**
     * Cached interactive count, refreshed after each load and merge and by
     * countInteractiveNotices; the removal methods do not update it.
     */
    int interactiveCount = 0;
    /**
     * Cursor for history requests; 0 until updateMinNoticeId records an id, and resetMinNoticeId
     * puts it back to 0.
     */
    int minNoticeId = 0;
    List<Notice> readNotices = new LinkedList<Notice>();
    /**
     * List size as last recorded by a load, merge or filter; getNoticeCount returns this value
     * rather than measuring the list, and removals do not change it.
     */
    private int noticeCount = 0;

    /**
     * The fetch cursor, the new-for-user flag and the notice content share this one private file
     * named by TAG, which is why clearPrefs resets all of them at once.
     */
    SharedPreferences getPrefs() {
        return context.getSharedPreferences(TAG, 0);
    }

    SharedPreferences.Editor getPrefsEditor() {
        return getPrefs().edit();
    }

    /**
     * Reads the repository only until one call succeeds; after that it returns true without
     * touching it. A failure returns false and leaves initialized unset, so the next call retries.
     * Both new-notice flags are raised when any system-class notice is stored.
     */
    public synchronized boolean loadNotices() {
        if (!initialized) {
            try {
                notices = noticeRepository.getNotices();
                noticeCount = notices.size();
                if (notices.size() > 0) {

                    if (countNotices(NoticeType.TYPE_SYSTEM) > 0) {
                        hasNewSystem = true;
                        hasNewInteractive = true;
                    }

                    interactiveCount = countNotices(NoticeType.TYPE_INTERACTIVE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            initialized = true;
            return true;
        } else {
            return true;
        }
    }

    /**
     * syncNotices reads the list without loading it, so nothing is scheduled unless loading
     * succeeded.
     */
    public void startPolling() {
        if (!loadNotices()) {
            ErrorLogger.log(TAG, "还未初始化成功");
            return;
        }

        if (!polling) {
            ErrorLogger.log(TAG, "startFetchNotices");
            Runnable task = new FetchTask();
            // An initial delay of 0 runs the first sync at once; each later run starts 15,000 ms
            // after the previous one finishes.
            scheduler.scheduleWithFixedDelay(task, 0,
                    TIMEOUT_MS, TimeUnit.MILLISECONDS);
            polling = true;
        }
    }

    /**
     * Requests notices newer than the saved cursor without blocking, and NoticeFetchHandler merges
     * the reply. With an empty user id nothing is sent and neither callback is called.
     */
    public void fetchNoticesAsync(FetchCallback fetchCallback, FailCallback failCallback) {

        String url = ApiUrls.MY_NOTICE_LIST_URL;
        String userId = userSession.getUserId();

        if (!TextUtils.isEmpty(userId)) {

            int fromConfigNoticeId = getLastNoticeId();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("noticeId", fromConfigNoticeId + ""));
            // Builds a form-encoded query such as userId=u1&noticeId=57; the cursor is 0 before
            // any id has been saved.
            url = url + "?" + URLEncodedUtils.format(params, "utf-8");


            HttpConnection.request(url, "GET", new NoticeFetchHandler(this, fetchCallback, failCallback),
                    new NoticeFetchErrorListener(this, failCallback), null);
        }
    }

    /**
     * Blocking counterpart of fetchNoticesAsync, run by FetchTask on the scheduler thread. The
     * request and parsing happen outside the lock, so network waits do not hold up UI callers.
     */
    public void syncNotices() {

        String url = ApiUrls.MY_NOTICE_LIST_URL;
        String userId = userSession.getUserId();
        if (!TextUtils.isEmpty(userId)) {

            int fromConfigNoticeId = getLastNoticeId();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("noticeId",
                    Integer.toString(fromConfigNoticeId)));
            url = url + "?" + URLEncodedUtils.format(params, "utf-8");
            try {
                String responseText = HttpConnection.requestSync(url,
                        "GET", null);
                ErrorLogger.log(TAG, "getMessageNotices: responseText = "
                        + responseText);
                Type typeToken = (new NoticeLoadToken(this)).getType();
                JsonResponse response = (JsonResponse) gson.fromJson(
                        responseText, typeToken);
                // The list is shared with the UI thread, which filters and removes notices
                // under the same lock.
                synchronized (this) {
                    if (ResponseProcessor.isSuccessful(response)) {
                        NoticeJsonResponse data = (NoticeJsonResponse) response.getData();
                        if (data.getNoticeData() == null
                                || data.getNoticeData().isEmpty()) {
                            // 什么都不用做
                        } else {
                            List<Notice> noticeList = data.getNoticeData();
                            for (int i = 0; i < noticeList.size(); i++) {
                                Notice notice = noticeList.get(i);
                                boolean flag = false;
                                // Same duplicate rule as NoticeFetchHandler, except that text
                                // comparison is null-safe here. Only unmatched notices are
                                // appended, so arrival order is kept.
                                for (int j = 0; j < notices.size(); j++) {

                                    if (notice.getNoticeType() == 1) {

                                        if (notices.get(j).getNoticeType() == 1) {
                                            String system = notice.getSystemMessage();
                                            String old = notices.get(j).getSystemMessage();
                                            // A null system message only matches another null
                                            // system message.
                                            if (TextUtils.equals(system, old)) {
                                                flag = true;
                                                break;
                                            }
                                        }
                                    } else {

                                        if (notice.getNoticeId() == notices.get(j)
                                                .getNoticeId()) {
                                            flag = true;
                                            break;
                                        }
                                    }
                                }

                                if (!flag) {
                                    notices.add(notice);
                                }
                            }
                            // Any stored system-class notice raises both flags, not just the
                            // system one.
                            if (countNotices(NoticeType.TYPE_SYSTEM) > 0) {

                                hasNewSystem = true;
                                hasNewInteractive = true;
                            }

                            interactiveCount = countNotices(NoticeType.TYPE_INTERACTIVE);

                            // Sent whenever the page was non-empty, even if every notice in it was
                            // already stored.
                            sendNewNoticeBroadcast();
                        }

                        // Runs for any successful reply, empty or not. The list is saved, the
                        // highest id in the whole list becomes the next cursor, and the score and
                        // count are refreshed.
                        notifyNoticeChanged();
                        updateLastNoticeId(notices);
                        scoreHolder.updateScore(data.getScore());
                        setNoticeCount(notices.size());

                    }
                }

            } catch (Exception e) {
                // Catching here keeps the periodic task alive, because a fixed-delay task that
                // throws is not run again.
                e.printStackTrace();
            }

        }
    }


    /**
     * Reading logs the flag but does not clear it.
     */
    public boolean hasNewSystemNotice() {
        ErrorLogger.log(TAG, hasNewSystem + "");
        return hasNewSystem;
    }

    public void setHasNewSystemNotice(boolean hasNewSystem) {
        this.hasNewSystem = hasNewSystem;
    }

    public boolean hasNewInteractiveNotice() {
        ErrorLogger.log(TAG, hasNewInteractive + "");
        return hasNewInteractive;
    }

    public void setHasNewInteractiveNotice(boolean hasNewInteractive) {
        this.hasNewInteractive = hasNewInteractive;
    }

    /**
     * Recounts from the list and refreshes the cached interactiveCount.
     */
    public int countInteractiveNotices() {
        interactiveCount = countNotices(NoticeType.TYPE_INTERACTIVE);
        return interactiveCount;
    }

    public void setNoticeCount(int noticeCount) {
        this.noticeCount = noticeCount;
    }

    public int getNoticeCount() {
        return noticeCount;
    }

    public void fetchHistoryNotices(HistoryCallback historyCallback, ErrorCallback errorCallback) {
        requestHistoryNotices(historyCallback, errorCallback);
    }

    /**
     * Loads an older page keyed by minNoticeId. The reply goes to NoticeHistoryLoadListener along
     * with both callbacks, and transport errors go to IgnoreErrorListener. An empty user id sends
     * nothing.
     */
    private void requestHistoryNotices(HistoryCallback historyCallback, ErrorCallback errorCallback) {

        String url = ApiUrls.HISTORY_NOTICE_URL;
        String userId = userSession.getUserId();

        if (!userId.equals("")) {

            int fromConfigNoticeId = getMinNoticeId();

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("noticeId", fromConfigNoticeId + ""));
            url = url + "?" + URLEncodedUtils.format(params, "utf-8");

            HttpConnection.request(url,
                    "GET",
                    new NoticeHistoryLoadListener(this, historyCallback, errorCallback),
                    new IgnoreErrorListener(this), null
            );
        }

    }

    public void resetMinNoticeId() {
        minNoticeId = 0;
    }

    private int getMinNoticeId() {
        return minNoticeId;
    }

    /**
     * Sets the history cursor to the smallest id in the list; for ids 30, 12 and 45 it becomes 12.
     * A null or empty list leaves the cursor as it was, because minId stays at Integer.MAX_VALUE.
     */
    void updateMinNoticeId(List<Notice> notices) {
        int minId = Integer.MAX_VALUE;
        if (notices != null) {
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).getNoticeId() < minId) {
                    minId = notices.get(i).getNoticeId();
                }
            }
        }

        if (minId != Integer.MAX_VALUE) {
            minNoticeId = minId;
        }
    }

    /**
     * commit writes synchronously, so the cursor is stored before the next fetch reads it.
     */
    private void saveLastNoticeId(int id) {
        getPrefs().edit().putInt(NOTICE_NUM_KEY, id).commit();
    }

    private int getLastNoticeId() {
        return getPrefs().getInt(NOTICE_NUM_KEY, 0);
    }

    /**
     * Saves the largest id in the list as the fetch cursor; for ids 30, 12 and 45 it becomes 45. A
     * null or empty list, or one whose ids are all -1 or lower, leaves the saved cursor unchanged.
     */
    void updateLastNoticeId(List<Notice> notices) {
        int maxId = -1;
        if (notices != null) {
            for (int i = 0; i < notices.size(); i++) {
                if (notices.get(i).getNoticeId() > maxId) {
                    maxId = notices.get(i).getNoticeId();
                }
            }
        }
        if (maxId != -1) {
            saveLastNoticeId(maxId);
        }
    }

    /**
     * A selected comment notice (type 0, msgType 0) stands for every stored comment on the same
     * original post, so each of those gets its own ignore request and is removed locally; other
     * notices are sent as given. Two selected comments on one post expand that group twice,
     * repeating entries in both lists.
     */
    public synchronized void removeNotices(List<Notice> removedNotices,
                              Runnable onSuccess, Runnable onFailure) {
        if (removedNotices == null) {
            return;
        }

        List<RemoveNoticeRequest> requests = new LinkedList<RemoveNoticeRequest>();
        List<Notice> removeNoticesList = new LinkedList<Notice>();
        for (int i = 0; i < removedNotices.size(); i++) {
            Notice removedNotice = removedNotices.get(i);

            if (removedNotice.getNoticeType() == 0 && removedNotice.getMsgType() == 0) {
                for (Notice currentNotice : notices) {
                    if (currentNotice.getNoticeType() == 0
                            && currentNotice.getMsgType() == 0
                            && currentNotice.getOriginalPostId()
                            .equals(removedNotice.getOriginalPostId())) {
                        RemoveNoticeRequest request = new RemoveNoticeRequest(currentNotice);
                        removeNoticesList.add(currentNotice);
                        requests.add(request);
                    }
                }
            } else {
                RemoveNoticeRequest request = new RemoveNoticeRequest(removedNotice);
                requests.add(request);
            }

        }

        // The local list changes without waiting for the server; its answer arrives only through
        // onSuccess or onFailure.
        sendRemoveRequest(requests, onSuccess, onFailure);


        // Removes both the selected notices and the expanded comment groups.
        notices.removeAll(removedNotices);
        notices.removeAll(removeNoticesList);

        notifyNoticeChanged();

    }

    public synchronized void removeNotice(Notice removedNotice,
                             Runnable onSuccess, Runnable onFailure) {
        RemoveNoticeRequest request = new RemoveNoticeRequest(removedNotice);
        List<RemoveNoticeRequest> requests = new LinkedList<RemoveNoticeRequest>();
        requests.add(request);
        sendRemoveRequest(requests, onSuccess, onFailure);
        notices.remove(removedNotice);
        notifyNoticeChanged();
    }

    /**
     * Sends one request per given notice, with no grouping; an empty list still posts an empty
     * JSON array.
     */
    public synchronized void removeNoticeBatch(List<Notice> removedNotices,
                                  Runnable onSuccess, Runnable onFailure) {
        List<RemoveNoticeRequest> requests = new LinkedList<RemoveNoticeRequest>();

        if (removedNotices.size() > 0) {
            for (int i = 0; i < removedNotices.size(); i++) {
                Notice removedNotice = removedNotices.get(i);
                RemoveNoticeRequest request = new RemoveNoticeRequest(removedNotice);
                requests.add(request);
            }
        }

        sendRemoveRequest(requests, onSuccess, onFailure);
        notices.removeAll(removedNotices);
        notifyNoticeChanged();
    }

    /**
     * Removes every stored comment notice (type 0, msgType 0) on the same original post as
     * removedNotice; removedNotice itself is matched only if it is such a comment and is stored.
     */
    public synchronized void removeCommentNotices(Notice removedNotice,
                                     Runnable onSuccess, Runnable onFailure) {
        String originalPostId = removedNotice.getOriginalPostId();
        List<Notice> commentNotices = new LinkedList<Notice>();
        List<RemoveNoticeRequest> requests = new LinkedList<RemoveNoticeRequest>();
        for (int i = 0; i < notices.size(); i++) {
            Notice currentNotice = notices.get(i);
            if (currentNotice.getNoticeType() == 0
                    && currentNotice.getMsgType() == 0
                    && currentNotice.getOriginalPostId().equals(originalPostId)) {
                commentNotices.add(currentNotice);
                RemoveNoticeRequest request = new RemoveNoticeRequest(currentNotice);
                requests.add(request);
            }
        }

        sendRemoveRequest(requests, onSuccess, onFailure);
        notices.removeAll(commentNotices);
        notifyNoticeChanged();
    }

    /**
     * Same as removeCommentNotices, but for vote notices (msgType 2).
     */
    public synchronized void removeVoteNotices(Notice removedNotice,
                                  Runnable onSuccess, Runnable onFailure) {
        String originalPostId = removedNotice.getOriginalPostId();
        List<Notice> voteNotices = new LinkedList<Notice>();
        List<RemoveNoticeRequest> requests = new LinkedList<RemoveNoticeRequest>();
        for (int i = 0; i < notices.size(); i++) {
            Notice currentNotice = notices.get(i);
            if (currentNotice.getNoticeType() == 0
                    && currentNotice.getMsgType() == 2
                    && currentNotice.getOriginalPostId().equals(originalPostId)) {
                voteNotices.add(currentNotice);
                RemoveNoticeRequest request = new RemoveNoticeRequest(currentNotice);
                requests.add(request);
            }
        }
        sendRemoveRequest(requests, onSuccess, onFailure);
        notices.removeAll(voteNotices);
        notifyNoticeChanged();
    }

    /**
     * Sends all requests in one form-encoded POST, with the list serialized by Gson into the
     * postIds field. Without a user id, onFailure runs at once and nothing is sent.
     */
    private void sendRemoveRequest(List<RemoveNoticeRequest> requests,
                                   Runnable onSuccess, Runnable onFailure) {

        String irs = gson.toJson(requests);
        String url = ApiUrls.IGNORE_NOTICE_URL;
        String userId = userSession.getUserId();
        if (userId.equals("")) {
            if (onFailure != null) {
                onFailure.run();
            }
        } else {
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("postIds", irs));
            String param = URLEncodedUtils.format(params, "utf-8");

            HttpConnection.request(url, "POST",
                    new RunOnResultListener(this, onFailure, onSuccess),
                    new RunOnErrorListener(this, onFailure),
                    param
            );

        }
    }

    public boolean isNewForUser() {
        return getPrefs().getBoolean(NEW_FOR_USER_KEY, false);
    }

    public synchronized void setNewForUser(boolean newForUser) {
        getPrefs().edit().putBoolean(NEW_FOR_USER_KEY, newForUser).commit();
    }

    /**
     * A reply notice (type 0, msgType 1) is interactive when the current user wrote the original
     * post or is the reply target. A null originalUserId throws, and filterNotices catches that
     * per notice.
     */
    public boolean isInteractiveNotice(Notice notice) {
        if (notice.getNoticeType() == 0 && notice.getMsgType() == 1) {
            if (notice.getOriginalUserId().equals(userSession.getUserId())) {
                return true;
            }
            if (notice.getOriginalReplyToId() != null
                    && notice.getOriginalReplyToId()
                    .equals(userSession.getUserId())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Refills filtered from the newest stored notice back to the oldest, so the caller gets the
     * latest first. With a null list or a null filtered it only re-records the count when the list
     * exists.
     */
    public synchronized void filterNotices(List<Notice> filtered, NoticeType type) {
        if (notices == null || filtered == null) {
            if (notices != null) {
                setNoticeCount(notices.size());
            }
            return;
        }

        filtered.clear();

        if (type == NoticeType.TYPE_INTERACTIVE) {
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice notice = notices.get(i);
                try {
                    if (isInteractiveNotice(notice)) {
                        filtered.add(notice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            // Walks newest to oldest, applying the system-class test spelled out in countNotices.
            for (int i = notices.size() - 1; i >= 0; i--) {
                Notice notice = notices.get(i);
                try {

                    /*
                        系统通知、评论通知、与自己无关的回复通知或投票通知
					 */
                    if (notice.getNoticeType() == 1
                            || notice.getNoticeType() == 0
                            && notice.getMsgType() == 0
                            || notice.getNoticeType() == 0
                            && notice.getMsgType() == 1
                            && !notice.getOriginalUserId().equals(
                            userSession.getUserId())
                            && (notice.getOriginalReplyToId() == null || !notice
                            .getOriginalReplyToId().equals(
                                    userSession.getUserId()))
                            || notice.getOriginalPostType() == 12
                            && notice.getMsgType() == 2) {

                        // The vote case is only logged; the notice is added like any other match.
                        if (notice.getOriginalPostType() == 12
                                && notice.getMsgType() == 2) {
                            String voteNotice = "voteNotice";
                            ErrorLogger.log(TAG, voteNotice);
                        }
                        filtered.add(notice);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        setNoticeCount(notices.size());
    }

    /**
     * Uses the same two tests as filterNotices, so a count equals the size of the matching
     * filtered list. Returns 0 when nothing is loaded, and a notice whose test throws is skipped.
     */
    public synchronized int countNotices(NoticeType type) {

        int count = 0;

        if (notices == null) {
            return count;
        }

        if (type == NoticeType.TYPE_INTERACTIVE) {
            for (Notice notice : notices) {
                try {
                    if (notice.getNoticeType() == 0
                            && notice.getMsgType() == 1) {
                        if (notice.getOriginalUserId().equals(
                                userSession.getUserId())) {
                            count++;
                        } else if (notice.getOriginalReplyToId() != null
                                && notice.getOriginalReplyToId().equals(
                                userSession.getUserId())) {
                            count++;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            for (Notice notice : notices) {
                try {
                    // Because && binds tighter than ||, this has four alternatives: any system
                    // notice (type 1), a comment (type 0, msgType 0), a reply not addressed to the
                    // user, or a vote (msgType 2) on a post of type 12. A vote on any other post
                    // type matches neither this test nor the interactive one.
                    if (notice.getNoticeType() == 1
                            || notice.getNoticeType() == 0
                            && notice.getMsgType() == 0
                            || notice.getNoticeType() == 0
                            && notice.getMsgType() == 1
                            && !notice.getOriginalUserId().equals(
                            userSession.getUserId())
                            && (notice.getOriginalReplyToId() == null || !notice
                            .getOriginalReplyToId().equals(
                                    userSession.getUserId()))
                            || notice.getOriginalPostType() == 12
                            && notice.getMsgType() == 2) {
                        count++;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return count;
    }


    /**
     * Appends the matching pending notices to filtered without clearing it first, unlike
     * filterNotices. Every pending notice is then copied into readNotices, but only the matched
     * ones leave pendingNotices, so the rest wait for a call with the other type.
     */
    public void takePendingNotices(List<Notice> filtered, NoticeType type) {
        if (pendingNotices != null && filtered != null) {
            if (type == NoticeType.TYPE_INTERACTIVE) {
                for (Notice notice : pendingNotices) {
                    try {
                        if (notice.getNoticeType() == 0
                                && notice.getMsgType() == 1
                                && (notice.getOriginalUserId().equals(
                                userSession.getUserId()) || notice
                                .getOriginalReplyToId() != null
                                && notice.getOriginalReplyToId().equals(
                                userSession.getUserId()))) {
                            filtered.add(notice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                for (Notice notice : pendingNotices) {
                    try {
                        if (notice.getNoticeType() == 1
                                || notice.getNoticeType() == 0
                                && notice.getMsgType() == 0
                                || notice.getNoticeType() == 0
                                && notice.getMsgType() == 1
                                && !notice.getOriginalUserId().equals(
                                userSession.getUserId())
                                && (notice.getOriginalReplyToId() == null || !notice
                                .getOriginalReplyToId().equals(
                                        userSession.getUserId()))
                                || notice.getOriginalPostType() == 12
                                && notice.getMsgType() == 2) {
                            if (notice.getOriginalPostType() == 12
                                    && notice.getMsgType() == 2) {
                                String voteNotice = "voteNotice";
                                ErrorLogger.log(TAG, voteNotice);
                            }
                            filtered.add(notice);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        readNotices.addAll(pendingNotices);
        pendingNotices.removeAll(filtered);
    }

    /**
     * Uses the list's contains, so the result follows Notice equality.
     */
    public synchronized boolean isNotStored(Notice notice) {
        return !notices.contains(notice);
    }

    public String getNoticeContent() {
        return getPrefs().getString(NOTICE_CONTENT_KEY, "");
    }

    /**
     * Persists through NoticeRepository; every merge and removal calls this after changing the
     * list.
     */
    void notifyNoticeChanged() {
        noticeRepository.saveNotices();
    }

    /**
     * Broadcast with action has_new_notice after a non-empty page is merged.
     */
    void sendNewNoticeBroadcast() {
        Intent intent = new Intent("has_new_notice");
        context.sendBroadcast(intent);
    }

    /**
     * Also wipes the fetch cursor, so the next fetch asks from noticeId 0.
     */
    public void clearPrefs() {
        getPrefsEditor().clear().commit();
    }

    public void dumpNotices() {
        String msg = "";
        for (Notice notice : notices) {
            msg += notice.toString();
        }
    }

    /**
     * The runnable the scheduler repeats; it only delegates to syncNotices.
     */
    class FetchTask implements Runnable {

        @Override
        public void run() {
            syncNotices();
        }

    }

}
