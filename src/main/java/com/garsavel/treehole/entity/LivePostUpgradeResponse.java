package com.garsavel.treehole.entity;

/**
 * The extend part of a saved post, carrying the user's score after publishing.
 */
public class LivePostUpgradeResponse {
    private int score;

    /**
     * Reads 0 when the extend part carries no score.
     */
    public int getScore() {
        return score;
    }
}
