/*
 * loadDrawable queues each load on one shared daemon thread, where decode opens the URL and
 * decodes its stream. The bitmap, or null for any failure, is posted back through a main-looper
 * Handler that picks onLoaded or onLoadFailed. With a single thread, loads run one after another
 * in the order they were queued.
 */
package com.treehole.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Loads an image from a URL (a local file: URL, or http/https through HttpURLConnection) on a
 * background thread and hands the drawable to the callback on the main thread.
 */
public class ImageLoader {

    /** Told on the main thread how a load ended. */
    public interface LoadCallback {
        void onLoaded(Drawable drawable);

        void onLoadFailed();
    }

    /**
     * Used for both the connect and the read timeout, so each phase fails after about ten seconds.
     */
    private static final int TIMEOUT_MS = 10000;

    /** One daemon thread, so a pending load never keeps the process alive. */
    static final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "ImageLoader");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void loadDrawable(final Context context, final URL url, final LoadCallback callback) {
        // Bound to the main looper rather than the caller's thread, so the callback runs on the
        // main thread whichever thread calls loadDrawable.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(url);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmap == null) {
                            callback.onLoadFailed();
                        } else {
                            // The drawable is built with the context's resources, so it takes
                            // their display density.
                            callback.onLoaded(new BitmapDrawable(context.getResources(), bitmap));
                        }
                    }
                });
            }
        });
    }

    private static Bitmap decode(URL url) {
        InputStream in = null;
        try {
            URLConnection connection = url.openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // Any HTTP answer other than 200, such as 404 or 500, counts as a failure without
            // reading the body; non-HTTP connections such as file: skip this check.
            if (connection instanceof HttpURLConnection
                    && ((HttpURLConnection) connection).getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            in = connection.getInputStream();
            // decodeStream gives null for data it cannot decode, which also ends in onLoadFailed.
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            // Any exception, such as a timeout or an unknown host, maps to null and so to
            // onLoadFailed.
            return null;
        } finally {
            // Closes the stream on every path where it was opened, including failed decodes.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
