/*
 * Pairs one Post with an int operate code. Both are package-private and have getters and setters.
 */
package com.garsavel.treehole.entity;

public class PostOverview {

	int operate;

	Post post;

	public int getOperate() {
		return operate;
	}

	public void setOperate(int operate) {
		this.operate = operate;
	}

	public Post getPost() {
		return post;
	}

	public void setPost(Post post) {
		this.post = post;
	}

}
