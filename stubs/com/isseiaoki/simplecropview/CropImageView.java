// Replacement for the crop library's view (com.isseiaoki.simplecropview, not served): an ImageView
// that draws a crop frame over the shown picture in the frame colour, with corner handles and
// third-line guides when their show modes are SHOW_ALWAYS. The frame starts on the whole picture
// (FREE) or its largest centred square (SQUARE, CIRCLE); a finger drags a corner to resize it (kept
// square but in FREE) or its inside to move it, always within the picture. It rotates the bitmap a
// quarter turn at a time (the frame starts over), crops the bitmap to the frame mapped through the
// image matrix (CIRCLE then masks it round), hands the result to the CropCallback and writes it to
// the save Uri as PNG. With cropping disabled it shows no frame, ignores touches and keeps the
// whole picture.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;

import java.io.OutputStream;

public class CropImageView extends ImageView {
    public enum ShowMode {SHOW_ALWAYS, NOT_SHOW}

    public enum CropMode {FREE, SQUARE, CIRCLE}

    public enum RotateDegrees {
        ROTATE_90D(90), ROTATE_M90D(-90);

        final int degrees;

        RotateDegrees(int degrees) {
            this.degrees = degrees;
        }
    }

    private CropMode cropMode = CropMode.SQUARE;
    private boolean cropEnabled = true;
    private boolean showHandles = true, showGuides = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    // The frame in view coordinates; null until the picture is laid out, and again after it changes.
    private RectF frame;
    // The corner being dragged (0 top left, 1 top right, 2 bottom left, 3 bottom right), 4 for a
    // move of the whole frame, -1 when the touch is outside it.
    private int dragging = -1;
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(2 * density);
    }

    public void setHandleShowMode(ShowMode mode) {
        showHandles = mode == ShowMode.SHOW_ALWAYS;
        invalidate();
    }

    public void setGuideShowMode(ShowMode mode) {
        showGuides = mode == ShowMode.SHOW_ALWAYS;
        invalidate();
    }

    public void setFrameColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    // The frame moves at once, with no animation.
    public void setAnimationDuration(int duration) {
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
        frame = null;
        invalidate();
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        frame = null;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        frame = null;
    }

    /** The picture's rectangle in view coordinates. */
    private RectF imageRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        getImageMatrix().mapRect(rect);
        rect.offset(getPaddingLeft(), getPaddingTop());
        return rect;
    }

    private RectF frame() {
        if (frame == null) {
            frame = imageRect();
            if (cropMode != CropMode.FREE) {
                float side = Math.min(frame.width(), frame.height());
                frame.inset((frame.width() - side) / 2, (frame.height() - side) / 2);
            }
        }
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!cropEnabled || getDrawable() == null) {
            return;
        }
        RectF f = frame();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(f, paint);
        if (cropMode == CropMode.CIRCLE) {
            canvas.drawOval(f, paint);
        }
        if (showGuides) {
            for (int i = 1; i < 3; i++) {
                canvas.drawLine(f.left + f.width() * i / 3, f.top, f.left + f.width() * i / 3, f.bottom, paint);
                canvas.drawLine(f.left, f.top + f.height() * i / 3, f.right, f.top + f.height() * i / 3, paint);
            }
        }
        if (showHandles) {
            paint.setStyle(Paint.Style.FILL);
            for (int corner = 0; corner < 4; corner++) {
                canvas.drawCircle(corner % 2 == 0 ? f.left : f.right, corner < 2 ? f.top : f.bottom, 6 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!cropEnabled || getDrawable() == null) {
            return false;
        }
        RectF f = frame(), image = imageRect();
        float x = event.getX(), y = event.getY(), reach = 24 * density;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                dragging = f.contains(x, y) ? 4 : -1;
                for (int corner = 0; corner < 4; corner++) {
                    if (Math.abs(x - (corner % 2 == 0 ? f.left : f.right)) < reach
                            && Math.abs(y - (corner < 2 ? f.top : f.bottom)) < reach) {
                        dragging = corner;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging == 4) {
                    f.offset(Math.max(image.left - f.left, Math.min(image.right - f.right, x - lastX)),
                            Math.max(image.top - f.top, Math.min(image.bottom - f.bottom, y - lastY)));
                } else if (dragging >= 0) {
                    // The opposite corner stays; the dragged one follows the finger within the picture.
                    int signX = dragging % 2 == 0 ? -1 : 1, signY = dragging < 2 ? -1 : 1;
                    float fixedX = signX < 0 ? f.right : f.left, fixedY = signY < 0 ? f.bottom : f.top;
                    float width = Math.min(Math.max(reach, signX * (x - fixedX)), signX < 0 ? fixedX - image.left : image.right - fixedX);
                    float height = Math.min(Math.max(reach, signY * (y - fixedY)), signY < 0 ? fixedY - image.top : image.bottom - fixedY);
                    if (cropMode != CropMode.FREE) {
                        width = height = Math.min(width, height);
                    }
                    f.set(Math.min(fixedX, fixedX + signX * width), Math.min(fixedY, fixedY + signY * height),
                            Math.max(fixedX, fixedX + signX * width), Math.max(fixedY, fixedY + signY * height));
                }
                break;
            default:
                dragging = -1;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return dragging >= 0 || event.getActionMasked() != MotionEvent.ACTION_DOWN;
    }

    public void rotateImage(RotateDegrees degrees) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees.degrees);
        setImageBitmap(Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true));
    }

    public void startCrop(Uri saveUri, CropCallback cropCallback, SaveCallback saveCallback) {
        Bitmap bitmap = currentBitmap();
        if (bitmap == null) {
            cropCallback.onError(new IllegalStateException("No image to crop"));
            return;
        }
        Bitmap cropped = cropEnabled ? crop(bitmap) : bitmap;
        cropCallback.onSuccess(cropped);
        try {
            OutputStream out = getContext().getContentResolver().openOutputStream(saveUri);
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            saveCallback.onSuccess(saveUri);
        } catch (Exception e) {
            saveCallback.onError(e);
        }
    }

    private Bitmap crop(Bitmap bitmap) {
        // From the view to the drawable through the inverse image matrix, then to the bitmap's pixels.
        RectF area = new RectF(frame());
        area.offset(-getPaddingLeft(), -getPaddingTop());
        Matrix inverse = new Matrix();
        getImageMatrix().invert(inverse);
        inverse.postScale((float) bitmap.getWidth() / Math.max(getDrawable().getIntrinsicWidth(), 1),
                (float) bitmap.getHeight() / Math.max(getDrawable().getIntrinsicHeight(), 1));
        inverse.mapRect(area);
        int left = Math.max(0, Math.round(area.left)), top = Math.max(0, Math.round(area.top));
        int width = Math.max(1, Math.min(bitmap.getWidth(), Math.round(area.right)) - left);
        int height = Math.max(1, Math.min(bitmap.getHeight(), Math.round(area.bottom)) - top);
        if (cropMode != CropMode.FREE) {
            width = height = Math.min(width, height);
        }
        Bitmap cut = Bitmap.createBitmap(bitmap, Math.min(left, bitmap.getWidth() - width), Math.min(top, bitmap.getHeight() - height), width, height);
        if (cropMode != CropMode.CIRCLE) {
            return cut;
        }
        Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, mask);
        mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cut, 0, 0, mask);
        return circle;
    }

    private Bitmap currentBitmap() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return null;
        }
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(drawable.getIntrinsicWidth(), 1), height = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
}
