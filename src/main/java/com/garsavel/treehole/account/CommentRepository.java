/*
 * Fetches and posts comments over HTTP and remembers which items were marked seen. loadComments
 * picks an endpoint by mode and passes the reply to CommentResponseHandler, which fills viewModel
 * and comments for getViewModel and fillComments to read later. postComment builds a Comment held
 * in pendingComment, sends it as a form body, and leaves the rest to PostSuccessHandler or
 * PostFailureHandler. The success path records a flag in the TreeholeHasCommentRepository
 * preferences, which isSeen reads and clearSeen wipes.
 */
package com.garsavel.treehole.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

import com.garsavel.treehole.entity.Comment;
import com.garsavel.treehole.entity.CommentsViewModel;
import com.garsavel.treehole.entity.PostContent;
import com.garsavel.treehole.net.ApiUrls;
import com.garsavel.treehole.net.HttpConnection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class CommentRepository {
	private static final String LOG_TAG = "CommentProvider";
	public static final String PREFS_NAME = "TreeholeHasCommentRepository";
	@com.g.di.Inject Context context;
	static com.google.gson.Gson GSON = new com.google.gson.Gson();
	/**
	 * CommentResponseHandler replaces this whole list after each successful load; until then it is
	 * empty.
	 */
	List<Comment> comments = new LinkedList<Comment>();
	CommentsViewModel viewModel = null;
	@com.g.di.Inject AccountManager account;
	public String userName;
	
	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Overwrites the caller's list with a copy of the cached comments, and leaves it untouched
	 * only if comments is null.
	 */
	public void fillComments(List<Comment> comms) {
		if (comments != null) {
			comms.clear();
			comms.addAll(comments);
		}
	}
	public CommentsViewModel getViewModel() {
		return viewModel != null ? viewModel : null;
	}
	
	
	public static int MODE_DEFAULT = 0;
	public static int MODE_LIST = 1;
	public static int MODE_VOTE = 2;
	public static interface ErrorCallback{
		public void onError(int rc, String msg);
	}
	
	public static interface CountCallback{
		public void onCount(int count);
	}
	
	/**
	 * MODE_LIST uses COMMENTS_IN_VOTE_URL, MODE_VOTE uses VOTE_DETAIL_URL and any other value
	 * falls back to COMMENTS_IN_POST_URL; the same mode goes to the response handler so it parses
	 * the matching JSON shape.
	 */
	public boolean loadComments(int mode, String postId, CountCallback countCallback, ErrorCallback errorCallback) {
		String url;
		if (mode == MODE_LIST) {
			url = ApiUrls.COMMENTS_IN_VOTE_URL;
		}else if (mode == MODE_VOTE) {
			url = ApiUrls.VOTE_DETAIL_URL;
		}else{
			url = ApiUrls.COMMENTS_IN_POST_URL;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("postId",postId));
		pairs.add(new BasicNameValuePair("userId",account.getUserId()));
		
		// Results reach the caller only through the count and error callbacks; the true returned
		// below says nothing about whether the load worked.
		HttpConnection.request(url+"?"+URLEncodedUtils.format(pairs, "utf-8"), "GET", 
				new CommentResponseHandler(this,mode,errorCallback,countCallback), 
				new LoadFailureHandler(this, errorCallback), 
				null);
		
		return true;
	}
	
	public static interface PostCallback{
		void onSuccess(Comment c);
		void onFailure();
	}
	
	/**
	 * Only one pending comment is held; a later postComment replaces it, and the success handler
	 * updates whichever comment is here when the reply arrives.
	 */
	Comment pendingComment;

	public Comment getPendingComment() {
		return pendingComment;
	}
	
	public boolean postComment(final String postId, 
							String replyToId, 
							String replyToName, 
							String comment, 
							final PostCallback callback,
							int whisper) {
		String url = ApiUrls.COMMENT_URL;
		String user = account.getTempSendPostName();
		String uid = account.getUserId();
		// A non-empty userName set through setUserName overrides the account's temporary posting
		// name.
		if (!TextUtils.isEmpty(this.userName)) {
			user = this.userName;
		}
		// Without both a name and a user id, nothing is sent and the method returns false after a
		// toast.
		if (user.equals("") || uid.equals("")) {
			toast("评论失败");
			return false;
		}
		Comment c = new Comment();
		PostContent co = new PostContent(comment, null, null, null);
		c.setContent(co);
		c.setUserName(user);
		c.setReplyToId(replyToId);
		c.setReplyToName(replyToName);
		c.setWhisper(whisper);
		c.setNew(true);
		this.pendingComment = c;
		List<NameValuePair> upars = new ArrayList<NameValuePair>();
		upars.add(new BasicNameValuePair("userId",uid));
		upars.add(new BasicNameValuePair("content",GSON.toJson(co)));
		upars.add(new BasicNameValuePair("userName",user));
		upars.add(new BasicNameValuePair("postId",postId));
		// Reply fields are sent only when at least one of them is non-empty, and then both are
		// sent even if one is empty.
		if(!TextUtils.isEmpty(replyToId) || !TextUtils.isEmpty(replyToName)){
			upars.add(new BasicNameValuePair("replyToId",replyToId));
			upars.add(new BasicNameValuePair("replyToName",replyToName));
		}
		upars.add(new BasicNameValuePair("whisper",String.valueOf(whisper)));
		String body = URLEncodedUtils.format(upars, "utf-8");
		// postId is passed to the success handler as its sentContent, so a successful post marks
		// the post id, not the comment text, as seen.
		HttpConnection.request(url, 
				"POST", 
				new PostSuccessHandler(this,callback,postId),
				new PostFailureHandler(this, callback), 
				body);
		return true;
	}

	private SharedPreferences prefs() {
		return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
	}

	public void markSeen(String comment) {
		// commit writes synchronously, so isSeen sees the flag as soon as this returns.
		prefs().edit().putBoolean(comment, true).commit();
	}
	
	public boolean isSeen(String comment) {
		return prefs().getBoolean(comment, false);
	}
	
	final void toast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public void clearSeen() {
		prefs().edit().clear().commit();
	}
}
