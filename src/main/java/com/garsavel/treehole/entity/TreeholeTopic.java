/*
 * A topic with an id, text, post count and status. Equality and hashing use only the topic text,
 * so a hash set holds one topic per text whatever the ids or counts.
 */
package com.garsavel.treehole.entity;

public class TreeholeTopic {

	public final static int TYPE_NORMAL = 0;
	public final static int TYPE_HOT = 1;
	public final static int TYPE_NEW = 2;

	int status;

	String id;

	String topic;

	int totalPost;

	/**
	 * Sets text and count and leaves the id null. The other constructor sets id and text and
	 * leaves the count at 0; the type of the second argument picks which one runs.
	 */
	public TreeholeTopic(String t, int c) {
		this.topic = t;
		totalPost = c;
	}

	public TreeholeTopic(String id, String t) {
		this.id = id;
		topic = t;
	}

	public String getContent() {
		return topic;
	}

	public int getCount() {
		return totalPost;
	}

	public void setContent(String c) {
		topic = c;
	}

	public void setCount(int c) {
		totalPost = c;
	}

	public String getTopicId() {
		return id;
	}

	public void setTopicId(String topicId) {
		this.id = topicId;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	@Override
	public boolean equals(Object o) {
		// Compares text alone. Example: new TreeholeTopic("a", "x") equals new TreeholeTopic("x",
		// 3), because both hold the text "x" even though their ids differ.
		TreeholeTopic t = (TreeholeTopic) o;
		if (t.getContent().equals(this.topic)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Hashes the topic text only, as equals compares it alone.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((topic == null) ? 0 : topic.hashCode());
		return result;
	}

}
