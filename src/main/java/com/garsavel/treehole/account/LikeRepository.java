/*
 * Sends like and dislike requests for posts and comments, and keeps the user's last choice for
 * each item in a local preferences file. Each like call first writes the state locally, then posts
 * userId, isLike and the item id as a url-encoded form body through HttpConnection, wrapping the
 * caller's callbacks in small listener classes. Post states are keyed by the post id and comment
 * states by "comment" plus the id, so both share one file and clearLikeStates wipes both.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class LikeRepository {
    /**
     * Values stored per item; the getters return STATE_NONE when nothing was stored.
     */
    public static final int STATE_LIKED = 1;
    public static final int STATE_DISLIKED = 0;
    public static final int STATE_NONE = -1;
    private static final String likePrefsName = "IS_SUPPORT_REPO";
    private static final String logTag = "LikeProvider";
    @com.g.di.Inject
    AccountManager tokenStore;
    @com.g.di.Inject
    Context context;

    public interface LikeSuccessCallback {
        void onSuccess();
    }

    public interface LikeFailCallback {
        void onFail(int i, String str);
    }

    /**
     * Returns false with no request and no local change when no user id is stored; true means the
     * request was sent, not that it succeeded.
     */
    public boolean likePost(String postId, int isLike, LikeSuccessCallback successListener, LikeFailCallback failListener) {
        String url = ApiUrls.POST_DO_LIKES_URL;
        String userId = this.tokenStore.getUserId();
        if (!userId.equals("")) {
            // 先在本地记录点赞状态，再提交到服务器
            setPostLikeState(postId, isLike);
            // Neither listener changes the state written above, so the local choice stays even
            // when the request fails.
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userId", userId));
            // Example: userId u, isLike 1 and postId 42 produce the body
            // userId=u&isLike=1&postId=42.
            params.add(new BasicNameValuePair("isLike", "" + isLike));
            params.add(new BasicNameValuePair("postId", postId));
            HttpConnection.request(url, "POST", new LikePostSuccessListener(this, successListener), new LikePostErrorListener(this, failListener), URLEncodedUtils.format(params, "utf-8"));
            return true;
        }
        return false;
    }

    public boolean likeComment(String commentId, int isLike, LikeSuccessCallback successListener, LikeFailCallback failListener) {
        String url = ApiUrls.COMMENT_DO_LIKES_URL;
        String userId = this.tokenStore.getUserId();
        if (!userId.equals("")) {
            setCommentLikeState(commentId, isLike);
            List<BasicNameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userId", userId));
            params.add(new BasicNameValuePair("isLike", "" + isLike));
            params.add(new BasicNameValuePair("commentId", commentId));
            // Comment failures go through NetworkErrorReporter, while post failures use
            // LikePostErrorListener.
            HttpConnection.request(url, "POST", new LikeCommentSuccessListener(this, successListener), new NetworkErrorReporter(this, failListener), URLEncodedUtils.format(params, "utf-8"));
            return true;
        }
        return false;
    }

    SharedPreferences getPrefs() {
        return this.context.getSharedPreferences("IS_SUPPORT_REPO", 0);
    }

    public void setPostLikeState(String postId, int state) {
        getPrefs().edit().putInt(postId, state).commit();
    }

    public int getPostLikeState(String postId) {
        return getPrefs().getInt(postId, -1);
    }

    public void setCommentLikeState(String commentId, int state) {
        // The prefix keeps comment keys apart from post keys with the same id: post 7 uses key 7
        // and comment 7 uses comment7.
        getPrefs().edit().putInt("comment" + commentId, state).commit();
    }

    public int getCommentLikeState(String commentId) {
        return getPrefs().getInt("comment" + commentId, -1);
    }

    public void clearLikeStates() {
        getPrefs().edit().clear().commit();
    }
}
