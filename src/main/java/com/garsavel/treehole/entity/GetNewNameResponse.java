/*
 * Carries the answer to a new-name request: an integer canChange flag, the proposed name and a
 * score, each with a getter and setter.
 */
package com.garsavel.treehole.entity;

public class GetNewNameResponse {
    public int canChange;
    public String newName;
    public int score;

    public int getCanChange() {
        return canChange;
    }

    public void setCanChange(int canChange) {
        this.canChange = canChange;
    }

    public String getNewName() {
        return newName;
    }

    public void setNewName(String newName) {
        this.newName = newName;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
