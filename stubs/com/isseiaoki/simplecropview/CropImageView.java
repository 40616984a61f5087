// Replacement for the crop library's view (com.isseiaoki.simplecropview, not served): an ImageView
// that rotates its bitmap a quarter turn at a time and crops it by the crop mode (FREE keeps the
// whole picture, SQUARE the centred square, CIRCLE that square with a round mask), hands the result
// to the CropCallback and writes it to the save Uri as PNG.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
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

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // This replacement draws no crop frame, so its handles, guides, colour and animation are not shown.
    public void setHandleShowMode(ShowMode mode) {
    }

    public void setGuideShowMode(ShowMode mode) {
    }

    public void setFrameColor(int color) {
    }

    public void setAnimationDuration(int duration) {
    }

    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void setCropEnabled(boolean enabled) {
        cropEnabled = enabled;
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
        if (cropMode == CropMode.FREE) {
            return bitmap;
        }
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        if (cropMode == CropMode.SQUARE) {
            return square;
        }
        Bitmap circle = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(side / 2f, side / 2f, side / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(square, 0, 0, paint);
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
