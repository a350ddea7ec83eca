package com.garsavel.treehole.entity;

/**
 * Holds descriptive statistics for a topic: a description, the owner's id and name, a double heat
 * value, a post count and pv. All are private fields, each with a getter and a setter.
 */
public class TopicInfo {
    private String topicDesc;
    private String ownerId;
    private String ownerName;
    private double heat;
    private int postCount;
    private int pv;

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }


    public int getPostCount() {
        return postCount;
    }

    /**
     * The parameter is named count, but it sets postCount.
     */
    public void setPostCount(int count) {
        this.postCount = count;
    }


    public double getHeat() {
        return heat;
    }

    public void setHeat(double heat) {
        this.heat = heat;
    }

    /**
     * Returns the value stored by setOwnerId below. The getter and setter are spelled differently,
     * so search for both names when changing this property.
     */
    public String getOnwerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }
}
