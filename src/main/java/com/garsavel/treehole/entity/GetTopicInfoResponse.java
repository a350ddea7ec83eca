package com.garsavel.treehole.entity;

import java.util.ArrayList;

/**
 * A topic's details with a page of its posts.
 */
public class GetTopicInfoResponse {
    private TopicInfo info;
    private ArrayList<Post> post;

    public TopicInfo getInfo() {
        return info;
    }

    /**
     * Holds a list despite the singular name; it is null when the reply omits it.
     */
    public ArrayList<Post> getPost() {
        return post;
    }
}
