package com.garsavel.treehole.entity;

import java.util.List;

/**
 * The account the server returns on registration and on user-info requests, with its school,
 * boards and switches.
 */
public class User {
    private String id;
    private String userName;
    private NickNames names;
    private int score;
    private long validTime;
    private String token;
    private long createdAt;
    private String schoolAlias;
    private String school;
    /**
     * boards and switchs are public and can be replaced in place; the other fields only have
     * getters.
     */
    public List<Board> boards;
    private int verification;
    private int inScope;
    public Switchs switchs;
    /**
     * True when the device must pick a campus from campusList and register again.
     */
    private boolean registerAgain;
    private List<Campus> campusList;

    /**
     * One campus to choose from when registering again.
     */
    public static class Campus {
        private String school;

        public String getSchool() {
            return school;
        }
    }

    public String getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public NickNames getNames() {
        return names;
    }

    public int getScore() {
        return score;
    }

    public long getValidTime() {
        return validTime;
    }

    public String getToken() {
        return token;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public String getSchoolAlias() {
        return schoolAlias;
    }

    public String getSchool() {
        return school;
    }

    public int getVerification() {
        return verification;
    }

    public int getInScope() {
        return inScope;
    }

    public boolean isRegisterAgain() {
        return registerAgain;
    }

    /**
     * Read it only after isRegisterAgain returns true; nothing here makes it non-null.
     */
    public List<Campus> getCampusList() {
        return campusList;
    }
}
