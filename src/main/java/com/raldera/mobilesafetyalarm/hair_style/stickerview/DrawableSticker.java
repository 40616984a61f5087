package com.raldera.mobilesafetyalarm.hair_style.stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A picture sticker, drawn at its drawable's own size.
 */
public class DrawableSticker extends Sticker {
    private Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    @Override
    public void draw(Canvas canvas) {
        drawable.setBounds((int) x, (int) y, (int) x + getWidth(), (int) y + getHeight());
        drawable.draw(canvas);
    }
}
