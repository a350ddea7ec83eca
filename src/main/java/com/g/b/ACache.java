package com.g.b;

import android.content.Context;

import com.treehole.share.Md5Util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Key-value cache of strings kept in files, one file per key, under the app's cache dir
 * ("ACache").
 */
public class ACache {

    private static final String DIR_NAME = "ACache";

    /**
     * One instance per process; its dir comes from the context first passed to get.
     */
    private static ACache instance;

    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
    }

    /** The cache of this app, created on first use. */
    public static synchronized ACache get(Context context) {
        if (instance == null) {
            instance = new ACache(new File(context.getCacheDir(), DIR_NAME));
        }
        return instance;
    }

    private File fileOf(String key) {
        // Keys are hashed to file names, so any key string gives a valid name, but keys cannot be
        // read back from the dir.
        return new File(dir, Md5Util.md5(key));
    }

    /** Stores value under key; a null value removes the entry. */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // If the dir cannot be made, the value is dropped without notice.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        File target = fileOf(key);
        // The value goes to a temp file first, so a failed or interrupted write leaves the old
        // value in place.
        File temp = new File(dir, target.getName() + ".tmp");
        OutputStream out = null;
        try {
            out = new FileOutputStream(temp);
            out.write(value.getBytes("UTF-8"));
            out.close();
            // Set to null so the finally block does not close the stream a second time.
            out = null;
            // If the rename onto target fails, the old file is deleted and the rename is tried
            // once more.
            if (!temp.renameTo(target)) {
                target.delete();
                temp.renameTo(target);
            }
        } catch (IOException e) {
            temp.delete();
        } finally {
            close(out);
        }
    }

    /** The value stored under key, or null if there is none. */
    public synchronized String getAsString(String key) {
        File file = fileOf(key);
        if (!file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            // All bytes are gathered before decoding, so a multi-byte character split across reads
            // stays whole.
            return bytes.toString("UTF-8");
        } catch (IOException e) {
            return null;
        } finally {
            close(in);
        }
    }

    /** Removes the entry of key; returns whether one was removed. */
    public synchronized boolean remove(String key) {
        return fileOf(key).delete();
    }

    /** Removes every entry. */
    public synchronized void clear() {
        // listFiles is null when the dir does not exist yet, so there is nothing to clear.
        // Leftover .tmp files are deleted too.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignore) {
            }
        }
    }
}
