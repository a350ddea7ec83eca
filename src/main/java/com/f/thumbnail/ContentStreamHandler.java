package com.f.thumbnail;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Handles content:// uris by opening them through the ContentResolver, and gives subclasses the
 * decode helpers for scaling to a request's target size.
 */
class ContentStreamHandler extends ImageHandler {
    final Context context;

    ContentStreamHandler(Context context) {
        this.context = context;
    }

    @Override
    public boolean canHandle(ImageRequest data) {
        // Only the scheme is checked, so every content uri is claimed whatever its authority.
        return ContentResolver.SCHEME_CONTENT.equals(data.uri.getScheme());
    }

    @Override
    public ImageHandler.Result load(ImageRequest data) throws IOException {
        // The stream goes back undecoded with orientation 0, so no rotation is applied.
        return new ImageHandler.Result(openStream(data), ImageLoader.LoadSource.DISK, 0);
    }

    InputStream openStream(ImageRequest data) throws IOException {
        return context.getContentResolver().openInputStream(data.uri);
    }

    /**
     * Fresh decode options; a request with a target size first decodes bounds only, so the
     * sample size can be worked out before the pixels are read.
     */
    static BitmapFactory.Options createBitmapOptions(ImageRequest data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = data.hasSize();
        return options;
    }

    /**
     * Sets options.inSampleSize to the largest power of two that keeps the decoded width x height
     * at least the requested size (a 0 request side is left out), and turns bounds-only decoding
     * off so the options can decode pixels next. Sizes not above zero are taken as unlimited.
     */
    static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height,
                                      BitmapFactory.Options options, ImageRequest request) {
        int sampleSize = 1;
        if (width > 0 && height > 0 && (reqWidth > 0 || reqHeight > 0)) {
            // E.g. 4000x3000 with request 1000x0: 4000/2 and 4000/4 are still at least 1000, but
            // 4000/8 = 500 is not, so sampleSize ends at 4.
            while ((reqWidth <= 0 || width / (sampleSize * 2) >= reqWidth)
                    && (reqHeight <= 0 || height / (sampleSize * 2) >= reqHeight)) {
                sampleSize *= 2;
            }
        }
        options.inSampleSize = sampleSize;
        // Must be reset here, or a decode using these options after the bounds pass would read no
        // pixels.
        options.inJustDecodeBounds = false;
    }
}
