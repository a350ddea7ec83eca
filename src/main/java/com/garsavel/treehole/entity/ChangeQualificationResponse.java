/*
 * Carries the answer to a qualification check: an integer canChange flag, a hint text and a score.
 * Each is readable as a public field or through its getter and setter.
 */
package com.garsavel.treehole.entity;

public class ChangeQualificationResponse {
    public int canChange;
    public String canChangeHint;
    public int score;

    public int getCanChange() {
        return canChange;
    }

    public void setCanChange(int canChange) {
        this.canChange = canChange;
    }

    public String getCanChangeHint() {
        return canChangeHint;
    }

    public void setCanChangeHint(String canChangeHint) {
        this.canChangeHint = canChangeHint;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }
}
