package com.garsavel.treehole.entity;

/**
 * Server reply to a name change, with the names and score after it.
 */
public class ChangeNameResponse {
    /**
     * Both fields come only from the parsed reply; score is 0 when it is absent.
     */
    private NickNames names;
    private int score;

    public NickNames getNames() {
        return names;
    }

    public int getScore() {
        return score;
    }
}
