package com.garsavel.treehole;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.garsavel.treehole.stub.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

/**
 * Runs the app as a user would under Robolectric: the backend stand-in on a free loopback port,
 * the app's debug path pointed at it, screens started from the intents the app sends.
 */
public class AppDriver {

    static StubServer server;

    /** Starts the stand-in once per JVM (ApiUrls keeps the first base URL) and turns on debug mode. */
    public static StubServer startServer() throws Exception {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("treehole.debugHost", "127.0.0.1:" + server.port());
            // inside the seeded campus 东湖大学
            System.setProperty("treehole.lat", "30.5400");
            System.setProperty("treehole.lon", "114.3600");
        }
        TreeholeApplication.setDebugMode(true);
        return server;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the looper and the app's background threads run until the condition holds. */
    public static boolean waitFor(Callable<Boolean> condition, long timeoutMs) throws Exception {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(20);
            // the looper's clock goes on with the time waited, so delayed posts (postDelayed) come due
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        idle();
        return Boolean.TRUE.equals(condition.call());
    }

    /** Waits for the next activity the app starts, and returns its intent (null on timeout). */
    public static Intent nextStarted(long timeoutMs) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return next[0] != null;
            }
        }, timeoutMs);
        return next[0];
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    public static <T extends Activity> T launch(Class<T> type) throws Exception {
        return open(new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /**
     * A first start from the launcher, as the user goes: splash, intro (tap on the last page),
     * location and registration, up to the main screen, which it returns. With a prefix, a PNG of
     * each screen goes to target/screens.
     */
    public static Activity startToMain(String snapPrefix) throws Exception {
        Activity screen = startToVerify(snapPrefix);
        Intent next = nextStarted(10000);
        if (next == null) {
            throw new AssertionError("no screen after " + screen.getClass().getSimpleName());
        }
        screen = open(next);
        waitFor(() -> false, 1000);
        snapIf(snapPrefix, screen, "5-main");
        return screen;
    }

    /** The first start up to the location screen (VerifyActivity), which it returns. */
    public static Activity startToVerify(String snapPrefix) throws Exception {
        startServer();
        Activity screen = open(new Intent(Intent.ACTION_MAIN)
                .setClassName("com.garsavel.treehole", InitActivity.class.getName()));
        snapIf(snapPrefix, screen, "1-splash");

        screen = open(nextStarted(5000));
        snapIf(snapPrefix, screen, "2-intro");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.v_Pager);
        pager.setCurrentItem(2);
        idle();
        snapIf(snapPrefix, screen, "3-intro-last");
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }

        screen = open(nextStarted(5000));
        snapIf(snapPrefix, screen, "4-verify");
        return screen;
    }

    static void snapIf(String prefix, Activity activity, String name) throws Exception {
        if (prefix != null) {
            snap(activity, prefix + name);
        }
    }

    /** Draws the activity's window into target/screens/NAME.png. */
    public static File snap(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 480;
        int height = 800;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    /** The first shown TextView under the activity's window whose text holds the given text, or null. */
    public static android.widget.TextView findText(Activity activity, String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    static android.widget.TextView findText(View view, String text) {
        if (view instanceof android.widget.TextView && view.isShown()
                && ((android.widget.TextView) view).getText().toString().contains(text)) {
            return (android.widget.TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.widget.TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The laid-out list row that shows the text (for its buttons), or null. */
    public static View rowOf(Activity activity, String text) {
        for (View view = findText(activity, text); view != null && view.getParent() instanceof View; view = (View) view.getParent()) {
            if (view.getParent() instanceof android.widget.AbsListView) {
                return view;
            }
        }
        return null;
    }

    /** The texts of a list's rows, header and footer included, each row's shown texts joined by '|'. */
    public static java.util.List<String> rows(android.widget.AbsListView list) {
        java.util.List<String> out = new java.util.ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder text = new StringBuilder();
            collect(list.getAdapter().getView(i, null, list), text);
            out.add(text.toString());
        }
        return out;
    }

    static void collect(View view, StringBuilder text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof android.widget.TextView) {
            text.append(((android.widget.TextView) view).getText()).append('|');
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** The shown list under the window that has a row with the text, or null. */
    public static android.widget.AbsListView findList(View view, String text) {
        if (view instanceof android.widget.AbsListView && view.isShown()) {
            for (String row : rows((android.widget.AbsListView) view)) {
                if (row.contains(text)) {
                    return (android.widget.AbsListView) view;
                }
            }
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.AbsListView found = findList(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits for a list row with the text and taps it as the user would (the list's item click). */
    public static boolean clickRow(Activity activity, final String text, long timeoutMs) throws Exception {
        final View root = activity.getWindow().getDecorView();
        waitFor(() -> findList(root, text) != null, timeoutMs);
        android.widget.AbsListView list = findList(root, text);
        if (list == null) {
            return false;
        }
        java.util.List<String> rows = rows(list);
        int position = 0;
        while (!rows.get(position).contains(text)) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        idle();
        return true;
    }

    /** Taps the list's footer with the server away, as a lost connection, until the load fails; then brings it back. */
    public static void tapFooterWithoutServer(android.widget.AbsListView list) throws Exception {
        // loads under way land first: no request running, none posted to start within 300 ms
        java.util.concurrent.ThreadPoolExecutor requests = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> requests.getActiveCount() == 0 && requests.getQueue().isEmpty()
                && (shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()
                || shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > android.os.SystemClock.uptimeMillis() + 300), 10000);
        server.stop();
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
        waitFor(() -> !((com.garsavel.treehole.widget.XListView) list).isLoadingMore(), 5000);
        server.restart();
    }

    /** The message (R.id.message) of the latest dialog shown, or "". */
    public static String dialogMessage() {
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        View message = dialog == null ? null : dialog.findViewById(R.id.message);
        return message instanceof android.widget.TextView ? ((android.widget.TextView) message).getText().toString() : "";
    }
}
