package com.raldera.mobilesafetyalarm.hair_style.stickerview;

import android.graphics.Canvas;

/**
 * Something that StickerView draws over the photo at (x, y), and that the finger may move.
 */
public abstract class Sticker {
    float x, y;

    public abstract int getWidth();

    public abstract int getHeight();

    public abstract void draw(Canvas canvas);

    boolean contains(float px, float py) {
        return px >= x && px <= x + getWidth() && py >= y && py <= y + getHeight();
    }
}
