/*
 * Declares three gender constants: Male, Female and Unknown.
 */
package com.umeng.a;

public enum Gender {

    Male,

    Female,

    Unknown
}
