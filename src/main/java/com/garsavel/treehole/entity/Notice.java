/*
 * Holds one notification as a plain data record. msgType says whether it reports a like, a comment
 * or a vote, and noticeType separates normal notices from whisper notices. The other fields copy
 * details of the commenter, the original post and its author, plus share text, a system message
 * and reply-target data. Identity is the noticeId alone, both in equals and in the short text
 * built by toString.
 */
package com.garsavel.treehole.entity;

public class Notice {
    /**
     * Values for msgType. They overlap numerically with the other constant groups below, so a
     * value means something only together with the field it is stored in.
     */
    public static final int LIKE = 0;
    public static final int COMMENT = 1;
    public static final int VOTE = 2;
    /**
     * User-versus-system constants, also returned by the static getTypeUser and getTypeSystem. No
     * field in this class stores them directly.
     */
    public static final int TYPE_USER = 0;
    public static final int TYPE_SYSTEM = 1;
    /**
     * Values for noticeType.
     */
    public static final int NORMAL_NOTICE = 0;
    public static final int WHISPER_NOTICE = 1;

    /**
     * The only field that equals compares.
     */
    int noticeId;
    int msgType; //0赞 1评论 2投票
    int noticeType; //0通知 1悄悄话

    String commentUserId;
    String commentUserName; // 评论人名字
    String originalUserName; // 被评论人名字
    String commentContent;
    String originalPostContent;

    String originalPostId;
    int originalPostCommentNum;
    String originalPostTopic;
    int originalPostType;
    int originalPostLikes;
    String originalNameColor;
    String originalUserId;

    String systemMessage;

    String shareText;
    String shareUrl;

    String originalReplyToId;
    String originalReplyToName;

    /**
     * Defaults to false, so no share is shown unless it is set.
     */
    boolean showShare;

    /**
     * A separate int from noticeType. The shown code gives no link between the two.
     */
    int whisper;

    String originalFirstPostId;

    int originalIndex;

    int originalTotal;


    /**
     * Stores the original post's type code. It is kept apart from msgType and noticeType.
     */
    public void setOriginalPostType(int originalPostType){this.originalPostType = originalPostType;}
    public int getOriginalPostType(){return originalPostType;}
    public String getCommentUserId() {
        return commentUserId;
    }
    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getWhisper() {
        return whisper;
    }

    public void setWhisper(int whisper) {
        this.whisper = whisper;
    }

    public String getOriginalReplyToName() {
        return originalReplyToName;
    }

    public void setOriginalReplyToName(String originalReplyToName) {
        this.originalReplyToName = originalReplyToName;
    }

    public String getOriginalReplyToId() {
        return originalReplyToId;
    }

    public void setOriginalReplyToId(String originalReplyToId) {
        this.originalReplyToId = originalReplyToId;
    }



    public String getCommentUserName() {
        return commentUserName;
    }

    public void setCommentUserName(String commentUserName) {
        this.commentUserName = commentUserName;
    }



    public String getOriginalUserName() {
        return originalUserName;
    }

    public void setOriginalUserName(String originalUserName) {
        this.originalUserName = originalUserName;
    }


    public String getOriginalPostContent() {
        return originalPostContent;
    }

    public void setOriginalPostContent(String originalPostContent) {
        this.originalPostContent = originalPostContent;
    }

    public String getOriginalPostId() {
        return originalPostId;
    }

    public void setOriginalPostId(String originalPostId) {
        this.originalPostId = originalPostId;
    }

    public int getOriginalPostLikes() {
        return originalPostLikes;
    }

    public void setOriginalPostLikes(int originalPostLikes) {
        this.originalPostLikes = originalPostLikes;
    }


    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }


    public String getOriginalPostTopic() {
        return originalPostTopic;
    }

    public void setOriginalPostTopic(String originalPostTopic) {
        this.originalPostTopic = originalPostTopic;
    }


    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * These static getters just return the constants, so callers can read the codes through
     * methods.
     */
    public static int getTypeSystem() {
        return TYPE_SYSTEM;
    }

    public static int getTypeUser() {
        return TYPE_USER;
    }


    /**
     * Leaves every field at its Java default: ints 0, which equals LIKE and NORMAL_NOTICE, strings
     * null and showShare false.
     */
    public Notice() {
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


    public int getNoticeType() {
        return noticeType;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public String getOriginalUserId() {
        return originalUserId;
    }

    public void setOriginalUserId(String originalUserId) {
        this.originalUserId = originalUserId;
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

    public String getOriginalFirstPostId() {
        return originalFirstPostId;
    }

    public void setOriginalFirstPostId(String originalFirstPostId) {
        this.originalFirstPostId = originalFirstPostId;
    }

    public int getOriginalIndex() {
        return originalIndex;
    }

    public void setOriginalIndex(int originalIndex) {
        this.originalIndex = originalIndex;
    }

    public int getOriginalTotal() {
        return originalTotal;
    }

    public void setOriginalTotal(int originalTotal) {
        this.originalTotal = originalTotal;
    }

    @Override
    public String toString() {
        // Only LIKE gets the Like label. COMMENT, VOTE and any other code all print as Comment,
        // with commentContent appended, which may be null.
        if (msgType == LIKE) {
            return "Like: NoticeId:" + noticeId;
        } else {
            return "Comment: NoticeId:" + noticeId + "Content:" + commentContent;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Because instanceof is used, an instance of a subclass of Notice can compare equal when
        // the ids match. Two notices with the same id but different content are equal.
        if (this == obj) return true;
        if (obj instanceof Notice) {
            Notice target = (Notice)obj;
            return this.noticeId == target.noticeId;
        } else {
            return false;
        }
    }
}
