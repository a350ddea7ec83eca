/*
 * Holder pairing a post with an integer operate value, both as public fields.
 */
package com.garsavel.treehole.net;

import com.garsavel.treehole.entity.Post;

public class PostAccordToIdResponse {
    public int operate;
    public Post post;
}
