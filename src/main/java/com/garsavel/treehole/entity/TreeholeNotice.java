/*
 * Plain data holder for one notice: a type flag, system message text, the notice's own like and
 * comment counts, details of the original post and its author, and share URL, text and a
 * show-share flag. Each field has a getter and setter pair that stores the value as given, with no
 * checks.
 */
package com.garsavel.treehole.entity;

public class TreeholeNotice {

	/**
	 * Names for noticeType values; a new instance has noticeType 0, which is TYPE_USER.
	 */
	public final static int TYPE_USER = 0;
	public final static int TYPE_SYSTEM = 1;

	int noticeType;
	String systemMessage;
	/**
	 * likes and commentCount are the notice's own counts, separate from originalPostLikes and
	 * originalPostCommentNum, which describe the original post.
	 */
	int likes;
	int commentCount;
	String originalUserName;
	String originalPostId;
	String originalPostContent;
	String shareUrl;
	String shareText;
	/**
	 * Defaults to false until setShowShare is called.
	 */
	boolean showShare;
	int originalPostLikes;
	String originalPostTopic;
	/**
	 * An int, while originalPostId is a String; keep the types apart when mapping data into this
	 * class.
	 */
	int noticeId;
	String originalNameColor;
	int originalPostCommentNum;
	String originalUserId;

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getOriginalUserName() {
		return originalUserName;
	}

	public void setOriginalUserName(String originalUserName) {
		this.originalUserName = originalUserName;
	}

	public String getOriginalPostId() {
		return originalPostId;
	}

	public void setOriginalPostId(String originalPostId) {
		this.originalPostId = originalPostId;
	}

	public String getOriginalPostContent() {
		return originalPostContent;
	}

	public void setOriginalPostContent(String originalPostContent) {
		this.originalPostContent = originalPostContent;
	}

	public int getOriginalPostLikes() {
		return originalPostLikes;
	}

	public void setOriginalPostLikes(int originalPostLikes) {
		this.originalPostLikes = originalPostLikes;
	}

	public String getOriginalPostTopic() {
		return originalPostTopic;
	}

	public void setOriginalPostTopic(String originalPostTopic) {
		this.originalPostTopic = originalPostTopic;
	}

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getOriginalNameColor() {
		return originalNameColor;
	}

	public void setOriginalNameColor(String originalNameColor) {
		this.originalNameColor = originalNameColor;
	}

	public int getOriginalPostCommentNum() {
		return originalPostCommentNum;
	}

	public void setOriginalPostCommentNum(int originalPostCommentNum) {
		this.originalPostCommentNum = originalPostCommentNum;
	}

	public String getOriginalUserId() {
		return originalUserId;
	}

	public void setOriginalUserId(String originalUserId) {
		this.originalUserId = originalUserId;
	}

	public int getNoticeType() {
		return noticeType;
	}

	public void setNoticeType(int noticeType) {
		this.noticeType = noticeType;
	}

	public String getSystemMessage() {
		return systemMessage;
	}

	public void setSystemMessage(String systemMessage) {
		this.systemMessage = systemMessage;
	}

	public boolean isShowShare() {
		return showShare;
	}

	public void setShowShare(boolean showShare) {
		this.showShare = showShare;
	}

	public String getShareText() {
		return shareText;
	}

	public void setShareText(String shareText) {
		this.shareText = shareText;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

}
