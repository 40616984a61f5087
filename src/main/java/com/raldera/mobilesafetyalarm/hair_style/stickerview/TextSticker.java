package com.raldera.mobilesafetyalarm.hair_style.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

/**
 * A line of text in a box of fixed size. resizeText() picks the largest text size, no larger than
 * the max text size, at which the text fits the box.
 */
public class TextSticker extends Sticker {
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int width, height;
    private String text = "";
    private float maxTextSize;

    public TextSticker(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        width = (int) (240 * density);
        height = (int) (80 * density);
        maxTextSize = 40 * density;
        paint.setColor(Color.WHITE);
        paint.setTextSize(maxTextSize);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTextColor() {
        return paint.getColor();
    }

    public void setTextColor(int color) {
        paint.setColor(color);
    }

    public Typeface getTypeface() {
        return paint.getTypeface();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void resizeText() {
        float size = Math.min(maxTextSize, height);
        paint.setTextSize(size);
        while (size > 1 && paint.measureText(text) > width) {
            size--;
            paint.setTextSize(size);
        }
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText(text, x + (width - paint.measureText(text)) / 2, y + (height - paint.ascent() - paint.descent()) / 2, paint);
    }
}
