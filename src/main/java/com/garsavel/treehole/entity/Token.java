package com.garsavel.treehole.entity;

/**
 * Holds an access token string with a long validTime.
 */
public class Token {
    public String accessToken;
    public long validTime;

}
