package com.garsavel.treehole.entity;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.List;

/**
 * A comment on a post. Like Post, content holds the PostContent as JSON text, the same text the
 * client sends in the content field.
 */
public class Comment {
    private String commentId;
    private String userId;
    private String userName;
    private String content;
    private String replyToId;
    private String replyToName;
    private int whisper;
    private int likes;
    /**
     * The vote options the commenter chose, on vote floors.
     */
    private List<String> voteId;
    private boolean isNew;

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns null when content is null or cannot be parsed.
     */
    public PostContent getContent() {
        try {
            // Each call parses anew, so edits to the returned object are not kept unless passed
            // back through setContent.
            return new Gson().fromJson(content, PostContent.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public void setContent(PostContent contentObj) {
        // A null argument is stored as the text "null", which getContent reads back as null.
        this.content = new Gson().toJson(contentObj);
    }

    public String getReplyToId() {
        return replyToId;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId;
    }

    public String getReplyToName() {
        return replyToName;
    }

    public void setReplyToName(String replyToName) {
        this.replyToName = replyToName;
    }

    public int getWhisper() {
        return whisper;
    }

    public void setWhisper(int whisper) {
        this.whisper = whisper;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public List<String> getVoteId() {
        return voteId;
    }

    public boolean getNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
