/*
 * Groups a post's comments into a hot list and a normal list, together with two whisper counts:
 * how many whisper comments there are and how many users wrote them. All four are public fields
 * and also have getters and setters.
 */
package com.garsavel.treehole.entity;

import java.util.List;

public class CommentsViewModel {
    public List<Comment> hotComment;
    public List<Comment> normalComment;
    /**
     * These counts are stored apart from the lists and are not derived from them.
     */
    public int whisperCommentCount;

    public int whisperUserCount;

    /**
     * Both lists start as null, so a reader must check them before iterating until they are set.
     */
    public CommentsViewModel() {
    }

    public List<Comment> getHotComment() {
        return hotComment;
    }

    public void setHotComment(List<Comment> hotComment) {
        this.hotComment = hotComment;
    }

    public List<Comment> getNormalComment() {
        return normalComment;
    }

    public void setNormalComment(List<Comment> normalComment) {
        this.normalComment = normalComment;
    }

    public int getWhisperCommentCount() {
        return whisperCommentCount;
    }

    public void setWhisperCommentCount(int whisperCommentCount) {
        this.whisperCommentCount = whisperCommentCount;
    }

    public int getWhisperUserCount() {
        return whisperUserCount;
    }

    public void setWhisperUserCount(int whisperUserCount) {
        this.whisperUserCount = whisperUserCount;
    }
}
