package com.garsavel.treehole.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;

/**
 * Skin layer of a card background: draws the skin bitmap stretched over the drawable's bounds.
 * A bitmap that could not be loaded (null or recycled) draws nothing.
 */
public class SkinDrawable extends Drawable {
    private final Bitmap bitmap;
    /**
     * Bitmap filtering smooths the stretch to arbitrary bounds, and dithering softens colour
     * banding.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);

    public SkinDrawable(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (bitmap != null && !bitmap.isRecycled()) {
            // A null source rectangle takes the whole bitmap; it is scaled to the bounds without
            // keeping its aspect ratio.
            canvas.drawBitmap(bitmap, null, getBounds(), paint);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        // Always reported as translucent, since alpha can be lowered and the bitmap may draw
        // nothing.
        return PixelFormat.TRANSLUCENT;
    }
}
