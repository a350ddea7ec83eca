package com.treehole.share;

import java.io.File;

/**
 * Makes sure the folder of a file exists before something writes the file (the log file).
 */
public class FileLocator {

    /** Creates the file's folder and its parents if missing; returns whether it exists afterwards. */
    public static boolean prepare(String path) {
        if (path == null) {
            return false;
        }
        File folder = new File(path).getParentFile();
        // A bare name such as "log.txt" has no parent folder and counts as ready.
        return folder == null || folder.isDirectory() || folder.mkdirs();
    }
}
