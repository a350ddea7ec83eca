package com.garsavel.treehole.entity;

import java.util.List;

/**
 * Wraps a list of Post objects under the field name livePost.
 */
public class LivePost {

	List<Post> livePost;

	public List<Post> getLivePost() {
		return livePost;
	}

	public void setLivePost(List<Post> livePost) {
		this.livePost = livePost;
	}

}
