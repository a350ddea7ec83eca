package com.garsavel.treehole.entity;

/**
 * Pairs one Post with the CommentsViewModel holding its comments. Both fields are package-private
 * and start as null.
 */
public class LivePostDetail {
    CommentsViewModel comment;

    Post livePost;

    public CommentsViewModel getComment() {
        return comment;
    }

    public void setComment(CommentsViewModel comment) {
        this.comment = comment;
    }

    public Post getLivePost() {
        return livePost;
    }

    public void setLivePost(Post livePost) {
        this.livePost = livePost;
    }
}
