package com.garsavel.treehole.entity;

/**
 * Holds a verification reply: verification and inScope ints, school name and alias, and the switch
 * flags.
 */
public class VerifyResponse {
    public int verification;
    public int inScope;
    public String school;
    public String schoolAlias;
    public Switchs switchs;

    public VerifyResponse() {}
}
