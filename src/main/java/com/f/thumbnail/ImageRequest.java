package com.f.thumbnail;

import android.net.Uri;

/**
 * One image to load: its uri and, if the caller wants it scaled, the target size in pixels
 * (0 for no target).
 */
public class ImageRequest {
    public final Uri uri;
    public final int targetWidth;
    public final int targetHeight;

    public ImageRequest(Uri uri, int targetWidth, int targetHeight) {
        this.uri = uri;
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
    }

    /**
     * Either side counts, and a negative value counts as a size too.
     */
    public boolean hasSize() {
        return targetWidth != 0 || targetHeight != 0;
    }
}
