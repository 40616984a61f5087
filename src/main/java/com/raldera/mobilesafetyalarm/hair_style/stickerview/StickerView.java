package com.raldera.mobilesafetyalarm.hair_style.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the photo and the frame as its children and draws the stickers over them. A touched
 * sticker follows the finger.
 */
public class StickerView extends FrameLayout {
    private final List<Sticker> stickers = new ArrayList<>();
    private Sticker handling;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the sticker at the centre of the view.
     */
    public void addSticker(Sticker sticker) {
        sticker.x = (getWidth() - sticker.getWidth()) / 2f;
        sticker.y = (getHeight() - sticker.getHeight()) / 2f;
        stickers.add(sticker);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        for (Sticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                handling = null;
                for (int i = stickers.size() - 1; i >= 0 && handling == null; i--) {
                    if (stickers.get(i).contains(event.getX(), event.getY())) {
                        handling = stickers.get(i);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (handling != null) {
                    handling.x += event.getX() - lastX;
                    handling.y += event.getY() - lastY;
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handling = null;
                return true;
        }
        lastX = event.getX();
        lastY = event.getY();
        return handling != null;
    }
}
