/*
 * Public-field holder pairing a long time value with a share URL and share texts.
 */
package com.garsavel.treehole.entity;

public class TreeholeTime {
	public long time;
	public String shareUrl;
	public String shareText;
	public String sharePostText;
}
