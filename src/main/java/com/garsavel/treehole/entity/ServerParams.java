/*
 * Holds settings from the server: the user's name, boards, a time value, nickname data, a score,
 * the switch flags, share texts and links, and a starUrl. All are public fields, and only names
 * and starUrl also have accessors.
 */
package com.garsavel.treehole.entity;

import java.util.List;

public class ServerParams {
    public String myUserName;
    public List<Board> boards;
    public long time;
    public NickNames names;
    public int score;
    public Switchs switchs;
    //分享
    public String sharePostText;
    public String shareLivePostText;
    public String shareText;
    public String shareUrl;

    public String getStarUrl() {
        return starUrl;
    }

    public void setStarUrl(String starUrl) {
        this.starUrl = starUrl;
    }

    /**
     * Declared after its accessors. Field order does not affect Java's behaviour here.
     */
    public String starUrl;

    public NickNames getNames() {
        return names;
    }

    public void setNames(NickNames names) {
        this.names = names;
    }
}
