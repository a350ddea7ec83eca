/*
 * Holds integer switch flags. LikeIcons reads topicType from it once, when that class loads.
 */
package com.garsavel.treehole.entity;

public class Switchs {
    public int strategy;
    /**
     * Defaults to 0 unless it is set or filled in.
     */
    public int openSink = 0;
    public int topicType;
}
