package com.garsavel.treehole.entity;

/**
 * Server reply to a request for a fixed name. canChange is 1 when done, 0 when the score is not
 * enough and 2 when the name exists.
 */
public class MatureName {
    /**
     * An absent field reads 0, the same as "score not enough".
     */
    public int canChange;
    private User user;

    public User getUser() {
        return user;
    }
}
