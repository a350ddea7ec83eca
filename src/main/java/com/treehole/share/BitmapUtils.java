package com.treehole.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Decodes drawable resources into bitmaps. {@link #loadBitmap(int)} keeps one shared bitmap per
 * resource until {@link #recycle(int)} frees it; {@link #decodeResource(int)} always decodes a new
 * bitmap that the caller owns. {@link #init(Context)} must run first (the application does it).
 */
public class BitmapUtils {

    private static Context context;

    private static final Map<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();

    public static void init(Context ctx) {
        // The application context is kept when there is one, so the static field does not keep an
        // activity alive.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    /** The shared bitmap of a resource, decoded on first use or after it was recycled. */
    public static synchronized Bitmap loadBitmap(int resId) {
        Bitmap bitmap = cache.get(resId);
        // A bitmap recycled elsewhere is decoded again and replaces the stale entry.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = decodeResource(resId);
            // A failed decode is not cached, so the next call tries again.
            if (bitmap != null) {
                cache.put(resId, bitmap);
            }
        }
        return bitmap;
    }

    /** A new bitmap of the resource, not cached; null if it cannot be decoded. */
    public static Bitmap decodeResource(int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    /** Drops the shared bitmap of a resource from the cache and frees its pixels. */
    public static synchronized void recycle(int resId) {
        // The entry is removed first, so a later loadBitmap decodes afresh. Holders of the old
        // bitmap must not draw it after this.
        Bitmap bitmap = cache.remove(resId);
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }
}
