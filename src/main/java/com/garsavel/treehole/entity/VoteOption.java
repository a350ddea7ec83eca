/*
 * Plain mutable holder for one choice in a vote: its id, the title shown and its vote count, each
 * read and replaced through its own getter and setter.
 */
package com.garsavel.treehole.entity;

/**
 * One option of a vote post, with its vote count.
 */
public class VoteOption {
    private String voteId;
    private String title;
    private int voteCount;

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }
}
