package com.b.a.a.a.f;

import com.b.a.a.a.c;

/**
 * Stand-in for the file logger library's level filter (obfuscated names kept; not served by any registry):
 * lets through the messages at the given level or above.
 */
public class b {

    private final c.a_2 level;

    public b(c.a_2 level) {
        this.level = level;
    }

    public boolean accepts(c.a_2 messageLevel) {
        return messageLevel.compareTo(level) >= 0;
    }
}
