package com.f.thumbnail;

import android.graphics.Bitmap;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads the requests it can handle, either as a decoded bitmap or as a stream still to decode.
 */
public abstract class ImageHandler {

    /**
     * Tells whether this handler claims the request's uri.
     */
    public abstract boolean canHandle(ImageRequest data);

    /**
     * A returned stream is still open; whoever takes the Result has to decode and close it.
     */
    public abstract Result load(ImageRequest data) throws IOException;

    /**
     * What a handler produced: a bitmap or a stream (the other is null), where it came from, and
     * the EXIF orientation in degrees to rotate it by.
     */
    public static class Result {
        private final Bitmap bitmap;
        private final InputStream stream;
        private final ImageLoader.LoadSource loadSource;
        private final int exifOrientation;

        public Result(Bitmap bitmap, ImageLoader.LoadSource loadSource, int exifOrientation) {
            this(bitmap, null, loadSource, exifOrientation);
        }

        public Result(InputStream stream, ImageLoader.LoadSource loadSource, int exifOrientation) {
            this(null, stream, loadSource, exifOrientation);
        }

        /**
         * Each public constructor passes null for the other of bitmap and stream, so getBitmap and
         * getStream never both return non-null.
         */
        private Result(Bitmap bitmap, InputStream stream, ImageLoader.LoadSource loadSource, int exifOrientation) {
            this.bitmap = bitmap;
            this.stream = stream;
            this.loadSource = loadSource;
            this.exifOrientation = exifOrientation;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public InputStream getStream() {
            return stream;
        }

        public ImageLoader.LoadSource getLoadSource() {
            return loadSource;
        }

        public int getExifOrientation() {
            return exifOrientation;
        }
    }
}
