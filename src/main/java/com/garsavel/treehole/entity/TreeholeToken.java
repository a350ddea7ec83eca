package com.garsavel.treehole.entity;

/**
 * Public-field holder for an access token string and its long validTime.
 */
public class TreeholeToken {
	public String accessToken;
	public long validTime;
}
