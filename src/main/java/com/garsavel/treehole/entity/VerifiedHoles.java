package com.garsavel.treehole.entity;

import java.util.List;

/**
 * A school hole the user is verified for, with its boards and switches.
 */
public class VerifiedHoles {
    private String school;
    private String schoolAlias;
    private int verification;
    /**
     * switchs is public and can be replaced; boards is null when the reply omits it.
     */
    public Switchs switchs;
    private List<Board> boards;

    public String getSchool() {
        return school;
    }

    public String getSchoolAlias() {
        return schoolAlias;
    }

    public int getVerification() {
        return verification;
    }

    public List<Board> getBoards() {
        return boards;
    }
}
