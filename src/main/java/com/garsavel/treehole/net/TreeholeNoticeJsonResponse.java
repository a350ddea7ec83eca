/*
 * Mutable holder for a response carrying a count, a linked list of notices and a score, each with
 * a plain getter and setter that do no checks.
 */
package com.garsavel.treehole.net;

import com.garsavel.treehole.entity.TreeholeNotice;

import java.util.LinkedList;

public class TreeholeNoticeJsonResponse {
	int count;
	/**
	 * Stays null until setNoticeData is called.
	 */
	LinkedList<TreeholeNotice> noticeData;
	int score;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public LinkedList<TreeholeNotice> getNoticeData() {
		return noticeData;
	}

	public void setNoticeData(LinkedList<TreeholeNotice> noticeData) {
		this.noticeData = noticeData;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}
}
