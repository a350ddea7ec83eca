/*
 * Loads images from MediaStore content URIs and uses a stored thumbnail when the request has a
 * target size small enough for one. canHandle accepts only content-scheme URIs under the
 * MediaStore authority. load reads the orientation column, uses the MIME type to tell videos from
 * images, and picks a thumbnail kind with selectSize. It streams the full content when no size is
 * set, when an image needs FULL, or when the thumbnail lookup returns null. Every result is marked
 * as read from disk and carries the queried orientation.
 */
package com.f.thumbnail;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

class MediaThumbnailLoader extends ContentStreamHandler {
    /**
     * Only the orientation column is projected, so queryOrientation reads it at index 0.
     */
    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.ORIENTATION};

    MediaThumbnailLoader(Context context) {
        super(context);
    }

    @Override
    public boolean canHandle(ImageRequest data) {
        Uri uri = data.uri;
        return ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority());
    }

    @Override
    public ImageHandler.Result load(ImageRequest data) throws IOException {
        ContentResolver resolver = context.getContentResolver();

        // This is queried before any branch, so thumbnail and stream results both carry it.
        int exifOrientation = queryOrientation(resolver, data.uri);

        boolean isVideoType = false;
        String mimeType = resolver.getType(data.uri);
        // A null type is treated as an image.
        if (mimeType != null && mimeType.startsWith("video/")) {
            isVideoType = true;
        }

        if (data.hasSize()) {
            ThumbnailSize targetSize = selectSize(data.targetWidth, data.targetHeight);
            // Only images stream the original at full size; videos go on to the thumbnail lookup.
            if (!isVideoType && targetSize == ThumbnailSize.FULL) {
                return new ImageHandler.Result(openStream(data), ImageLoader.LoadSource.DISK, exifOrientation);
            }

            // parseId takes the URI's last path segment as the row id passed to the thumbnail
            // lookups.
            long id = ContentUris.parseId(data.uri);
            BitmapFactory.Options options = createBitmapOptions(data);
            options.inJustDecodeBounds = true;
            // For a video that needs FULL, targetSize's bounds passed here are -1 and -1.
            calculateInSampleSize(data.targetWidth, data.targetHeight, targetSize.maxWidth, targetSize.maxHeight, options, data);

            Bitmap bitmap;
            if (isVideoType) {
                // Video thumbnails have no full-screen kind, so the mini kind is used instead
                int kind = (targetSize == ThumbnailSize.FULL) ? MediaStore.Video.Thumbnails.MINI_KIND : targetSize.id;
                bitmap = MediaStore.Video.Thumbnails.getThumbnail(resolver, id, kind, options);
            } else {
                bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, targetSize.id, options);
            }

            // A null bitmap means no thumbnail was returned, so control falls through to streaming
            // the original.
            if (bitmap != null) {
                return new ImageHandler.Result(bitmap, ImageLoader.LoadSource.DISK, exifOrientation);
            }
        }

        return new ImageHandler.Result(openStream(data), ImageLoader.LoadSource.DISK, exifOrientation);
    }

    /**
     * Thumbnail kinds, each with the largest width and height it covers; FULL uses -1 because it
     * has no bound.
     */
    enum ThumbnailSize {

        MICRO(MediaStore.Images.Thumbnails.MICRO_KIND, 96, 96),
        MINI(MediaStore.Images.Thumbnails.MINI_KIND, 512, 384),
        FULL(MediaStore.Images.Thumbnails.FULL_SCREEN_KIND, -1, -1);

        final int id;
        final int maxWidth;
        final int maxHeight;

        ThumbnailSize(int id, int width, int height) {
            this.id = id;
            maxWidth = width;
            maxHeight = height;
        }
    }

    /**
     * Picks the smallest kind whose bounds hold both sides. For example, 100x80 exceeds MICRO's 96
     * but fits MINI's 512x384, so it gets MINI, while 600x300 gets FULL.
     */
    static ThumbnailSize selectSize(int reqWidth, int reqHeight) {
        if (reqWidth <= ThumbnailSize.MICRO.maxWidth && reqHeight <= ThumbnailSize.MICRO.maxHeight) {
            return ThumbnailSize.MICRO;
        } else {
            if (reqWidth <= ThumbnailSize.MINI.maxWidth && reqHeight <= ThumbnailSize.MINI.maxHeight) {
                return ThumbnailSize.MINI;
            }
        }

        return ThumbnailSize.FULL;
    }

    /**
     * Returns 0 when the cursor is null or empty, or when the query throws a RuntimeException; the
     * finally block closes the cursor on every path.
     */
    static int queryOrientation(ContentResolver contentResolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = contentResolver.query(uri, PROJECTION, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } catch (RuntimeException re) {
            return 0;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
