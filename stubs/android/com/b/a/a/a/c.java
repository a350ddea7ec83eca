package com.b.a.a.a;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.b.a.a.a.f.b;

/**
 * Stand-in for the file logger library the app was built with (obfuscated names kept; not served by any
 * registry): static log calls that go to android.util.Log and, when file logging is on, are appended to the
 * file the configured path generator names. Set up in TreeholeApplication.initLogger.
 */
public class c {

    /** Log levels, lowest first. */
    public enum a_2 {
        DEBUG, INFO, WARN, ERROR
    }

    private static volatile boolean enabled = true;
    private static volatile boolean toConsole = true;
    private static volatile boolean toFile = false;
    private static volatile com.b.a.a.a.b pathGenerator;
    private static final List<b> filters = new ArrayList<b>();

    /** Turns all logging on or off. */
    public static void a(boolean on) {
        enabled = on;
    }

    /** Turns writing to android.util.Log on or off. */
    public static void b(boolean on) {
        toConsole = on;
    }

    /** Turns appending to the log file on or off. */
    public static void c(boolean on) {
        toFile = on;
    }

    /** Sets the generator of the log file's path. */
    public static void a(com.b.a.a.a.b generator) {
        pathGenerator = generator;
    }

    /** Returns the generator of the log file's path (null until one is set). */
    public static com.b.a.a.a.b c() {
        return pathGenerator;
    }

    /** Adds a filter; a message is written only if every filter lets it through. */
    public static void a(b filter) {
        synchronized (filters) {
            filters.add(filter);
        }
    }

    /** Debug. */
    public static void a(String tag, String msg) {
        write(a_2.DEBUG, tag, msg, null);
    }

    /** Info. */
    public static void c(String tag, String msg) {
        write(a_2.INFO, tag, msg, null);
    }

    /** Warning. */
    public static void e(String tag, String msg) {
        write(a_2.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        write(a_2.WARN, tag, msg, tr);
    }

    /** Error. */
    public static void b(String tag, String msg) {
        write(a_2.ERROR, tag, msg, null);
    }

    public static void b(String tag, String msg, Throwable tr) {
        write(a_2.ERROR, tag, msg, tr);
    }

    private static void write(a_2 level, String tag, String msg, Throwable tr) {
        if (!enabled) {
            return;
        }
        synchronized (filters) {
            for (b filter : filters) {
                if (!filter.accepts(level)) {
                    return;
                }
            }
        }
        if (toConsole) {
            switch (level) {
                case DEBUG:
                    android.util.Log.d(tag, msg, tr);
                    break;
                case INFO:
                    android.util.Log.i(tag, msg, tr);
                    break;
                case WARN:
                    android.util.Log.w(tag, msg, tr);
                    break;
                default:
                    android.util.Log.e(tag, msg, tr);
                    break;
            }
        }
        com.b.a.a.a.b generator = pathGenerator;
        if (toFile && generator != null) {
            appendToFile(generator.c(), level, tag, msg, tr);
        }
    }

    private static synchronized void appendToFile(String path, a_2 level, String tag, String msg, Throwable tr) {
        File file = new File(path);
        File folder = file.getParentFile();
        if (folder != null && !folder.isDirectory()) {
            folder.mkdirs();
        }
        PrintWriter out = null;
        try {
            out = new PrintWriter(new FileWriter(file, true));
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            out.println(time + " " + level.name().charAt(0) + "/" + tag + ": " + msg);
            if (tr != null) {
                tr.printStackTrace(out);
            }
        } catch (IOException e) {
            if (toConsole) {
                android.util.Log.w("c", "cannot write log file " + path, e);
            }
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }
}
