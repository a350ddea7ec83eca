/*
 * Plain data holder for a post: id, body, topic, like and comment counts, author name and colour,
 * type and status codes, button text, topic id, vote type and share text. The body is kept as a
 * JSON string. setContent serialises a TreeholeContent into it with Gson, and getContentObject
 * parses it back. No setter checks its value.
 */
package com.garsavel.treehole.entity;

import com.google.gson.Gson;

public class TreeholeMessage {

	/**
	 * Names for postType values; a new instance has postType 0, which is TYPE_NORMAL.
	 */
	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_OFFICIAL_TOPIC = 1;
	public final static int TYPE_OFFICIAL_VOTE = 2;
	public final static int TYPE_ANNOUNCEMENT = 3;
	public final static int TYPE_OFFICIAL_ONETIME = 4;

	/**
	 * Names for postStatus values; the default 0 is STATUS_NORMAL.
	 */
	public final static int STATUS_NORMAL = 0;
	public final static int STATUS_POPULAR = 1;

	boolean isNew = false;
	String id;
	String content;
	String topic;
	int likes;
	int commentCount;
	String userName;
	String nameColor;
	int postType;
	int postStatus;
	String buttonText;
	String topicId;
	int voteType;
	String shareAdminPostText;

	public String getShareAdminPostText() {
		return shareAdminPostText;
	}

	public void setShareAdminPostText(String shareAdminPostText) {
		this.shareAdminPostText = shareAdminPostText;
	}

	public TreeholeMessage() {
	}

	/**
	 * The device id is stored as userName. Fields not passed here keep Java defaults, so postType
	 * and postStatus start at 0 and isNew starts false.
	 */
	public TreeholeMessage(String id, String content, String topic,
			int likeNumInt, int commentNumInt, String deviceId) {
		this.id = id;
		this.content = content;
		this.topic = topic;
		this.likes = likeNumInt;
		this.commentCount = commentNumInt;
		userName = deviceId;
	}

	public String getPostId() {
		return id;
	}

	public void setPostId(String id) {
		this.id = id;
	}

	/**
	 * Builds a new Gson on each call. Malformed JSON is caught and its trace printed, and the
	 * method returns null, as it also does when content is null or the JSON literal "null", so
	 * callers must handle null.
	 */
	public TreeholeContent getContentObject() {
		TreeholeContent m = null;
		try {
			Gson gson = new Gson();
			m = gson.fromJson(content,
					TreeholeContent.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return m;
	}

	/**
	 * Replaces the stored body with fresh JSON. A null argument is written as the JSON literal
	 * "null", which getContentObject then reads back as null.
	 */
	public void setContent(TreeholeContent c) {
		Gson gson = new Gson();
		String s = gson.toJson(c);
		content = s;
	}

	public void setTopic(String topic) {
		this.topic = topic;
	}

	public String getTopic() {
		return topic;
	}

	public int getLikeNum() {
		return likes;
	}

	public void setLikeNum(int likeNum) {
		likes = likeNum;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserName() {
		return userName;
	}

	public int getCommentNum() {
		return commentCount;
	}

	public void setCommentNum(int commentNum) {
		commentCount = commentNum;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean getNew() {
		return isNew;
	}

	public int getPostStatus() {
		return postStatus;
	}

	public void setPostStatus(int status) {
		this.postStatus = status;
	}

	public int getPostType() {
		return postType;
	}

	public void setPostType(int type) {
		this.postType = type;
	}

	public String getButtonText() {
		return buttonText;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public int getVoteType() {
		return voteType;
	}

	public void setVoteType(int v) {
		this.voteType = v;
	}
}
