package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng social share SDK's SocializeEntity (not served by any registry): the share
 * session handed to a post listener; it only names its service.
 */
public class SocializeEntity {

    private final String descriptor;

    public SocializeEntity(String descriptor) {
        this.descriptor = descriptor;
    }
}
