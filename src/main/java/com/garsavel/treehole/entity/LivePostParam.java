package com.garsavel.treehole.entity;

/**
 * The position of a post in a live (series) thread: the thread's first post, this post's index and
 * the thread's length.
 */
public class LivePostParam {
    private String firstPostId;
    private int index;
    private int total;

    /**
     * Leaves firstPostId null and both counts 0 until the setters or parsing fill them.
     */
    public LivePostParam() {
    }

    /**
     * index and total are stored unchecked; nothing here keeps index within total.
     */
    public LivePostParam(String firstPostId, int index, int total) {
        this.firstPostId = firstPostId;
        this.index = index;
        this.total = total;
    }

    public String getFirstPostId() {
        return firstPostId;
    }

    public void setFirstPostId(String firstPostId) {
        this.firstPostId = firstPostId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
