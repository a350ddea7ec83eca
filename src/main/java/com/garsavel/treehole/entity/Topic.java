/*
 * Represents a topic by an optional id, its text, a post count and a status. Equality and hashing
 * use the id when it is set and otherwise fall back to the topic text. Post count and status never
 * take part in either. The accessor names differ from the fields: getContent and setContent reach
 * topic, getTopicId reaches id, and getCount reaches totalPost.
 */
package com.garsavel.treehole.entity;

public class Topic {
    /**
     * Status-like codes. TYPE_NORMAL is 0, so a topic whose status was never set reads as normal.
     */
    public static final int TYPE_HOT = 1;
    public static final int TYPE_NEW = 2;
    public static final int TYPE_ESSENCE = 3;
    public static final int TYPE_NORMAL = 0;

    String id;
    String topic;
    int totalPost;
    int status;

    /**
     * Leaves id null, so this topic is matched by its text.
     */
    public Topic(String topic, int totalPost) {
        super();
        this.topic = topic;
        this.totalPost = totalPost;
    }

    /**
     * Leaves totalPost at 0 and status at 0.
     */
    public Topic(String id, String content) {
        super();
        this.id = id;
        this.topic = content;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Topic target = (Topic)o;
        // With an id, only the ids are compared. Topic("a","x") equals Topic("a","y"), and a topic
        // with an id never equals one without.
        if (id != null) {
            return id.equals(target.getTopicId());
        } else {
            // Without an id, the texts are compared and a null text matches only a null text.
            // Topic("x",5) equals Topic("x",9), because the counts are ignored.
            return (target.id == null)
                    && (topic != null ? topic.equals(target.topic) : target.topic == null);
        }
    }

    /**
     * The hash uses the id when set, otherwise the topic text, matching equals.
     */
    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (id != null ? id.hashCode() : (topic == null ? 0 : topic.hashCode()));
        return result;
    }

    public String getContent() {
        return topic;
    }

    public void setContent(String content) {
        this.topic = content;
    }

    public int getCount() {
        return totalPost;
    }

    public void setCount(int count) {
        this.totalPost = count;
    }

    public String getTopicId() {
        return id;
    }

    public void setTopicId(String topicId) {
        this.id = topicId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
