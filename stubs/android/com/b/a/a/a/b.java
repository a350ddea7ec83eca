package com.b.a.a.a;

import java.io.File;

/**
 * Stand-in for the file logger library's log-file path generator (obfuscated names kept; not served by any
 * registry): c() gives the path of the file the logger appends to.
 */
public abstract class b {

    public abstract String c();

    /** The file "suffixed name" in a folder, e.g. (dir, "log", ".txt") gives dir/log.txt. */
    public static class b_2 extends b {

        private final String path;

        public b_2(String dir, String name, String suffix) {
            this.path = new File(dir, name + suffix).getPath();
        }

        @Override
        public String c() {
            return path;
        }
    }
}
