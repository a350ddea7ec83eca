package com.garsavel.treehole.entity;

/**
 * The answer of the update check: whether a newer release exists, whether it is forced, and where
 * to get it.
 */
public class UpdateInfo {
    /**
     * No setters: every field keeps its default (false, 0, null) when the reply omits it.
     */
    private boolean update;
    private int releaseVersionCode;
    private boolean force;
    private String url;
    private String text;

    public boolean isUpdate() {
        return update;
    }

    public int getReleaseVersionCode() {
        return releaseVersionCode;
    }

    public boolean isForce() {
        return force;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
