/*
 * Plain holder for a notice reply, pairing a count and a score with the linked list of notices,
 * each exposed through a getter and setter with no checks.
 */
package com.garsavel.treehole.net;

import com.garsavel.treehole.entity.Notice;

import java.util.LinkedList;

public class NoticeJsonResponse {
	int count;
	LinkedList<Notice> noticeData;
	int score;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public LinkedList<Notice> getNoticeData() {
		return noticeData;
	}
	public void setNoticeData(LinkedList<Notice> noticeData) {
		this.noticeData = noticeData;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	
	

}
