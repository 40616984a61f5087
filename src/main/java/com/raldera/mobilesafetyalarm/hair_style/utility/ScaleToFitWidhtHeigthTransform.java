/*
 * Resizes each bitmap Picasso loads by a single factor, chosen so that the side picked by the flag
 * ends at mSize, and frees the input when a new bitmap replaces it.
 */
package com.raldera.mobilesafetyalarm.hair_style.utility;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales the bitmap, keeping its aspect ratio, so that its height (isHeightScale) or else its
 * width becomes mSize.
 */
public class ScaleToFitWidhtHeigthTransform implements Transformation {
    private int mSize;
    private boolean isHeightScale;

    public ScaleToFitWidhtHeigthTransform(int size, boolean isHeightScale) {
        mSize = size;
        this.isHeightScale = isHeightScale;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        // Example: mSize 200 on a 300×400 source with the height flag gives 0.5, so the result is
        // 150×200.
        float scale = isHeightScale ? (float) mSize / source.getHeight() : (float) mSize / source.getWidth();
        // The floor of 1 keeps a very small factor from producing a zero-length side.
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // The cache key holds both the size and the flag, so transforms set up differently never
        // share a cached bitmap.
        return "scaleRespectRatio" + mSize + isHeightScale;
    }
}
