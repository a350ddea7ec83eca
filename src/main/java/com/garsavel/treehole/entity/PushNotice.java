package com.garsavel.treehole.entity;

/**
 * A push message. type takes the PushNoticeType values; data is text (for a topic push, the
 * topic's JSON).
 */
public class PushNotice {
    private int type;
    private String shortData;
    private String data;

    public int getType() {
        return type;
    }

    public String getShortData() {
        return shortData;
    }

    /**
     * data stays raw text; callers parse it according to type.
     */
    public String getData() {
        return data;
    }
}
