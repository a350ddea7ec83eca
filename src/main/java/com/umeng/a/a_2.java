package com.umeng.a;

public enum a_2 {

    Male,

    Female,

    Unknown;

    public static a_2 a(String s) {
        // Throws IllegalArgumentException if s matches no constant name exactly.
        return Enum.valueOf(a_2.class, s);
    }

    public static a_2[] a() {
        // Clone returns a fresh array, so callers can change it without affecting other callers.
        return (a_2[]) values().clone();
    }
}
