/*
 * Crop screen: shows an image in a CropImageView and returns the cropped result to the caller. The
 * crop shape comes from the "cropmode" extra, and the image is loaded with Glide from the static
 * TestImageCaptureActivity.imageuri, not from the "image_path" extra. Tapping done starts the
 * crop. On success the cropped bitmap is shown, compressed to JPEG bytes, and returned in a result
 * intent, and a new URI for it is written back into that same static field. Rotate buttons turn
 * the image by 90 degrees, and cancel or back closes the screen with a slide-down animation.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.callback.CropCallback;
import com.isseiaoki.simplecropview.callback.SaveCallback;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;

import java.io.ByteArrayOutputStream;

public class EditImage_Activty extends Activity {
    ImageView backgroung_image_view;
    ImageView imageview_rotate_right, imageview_rotate_left;
    ImageView imageview_done;
    TextView tv_cancel;
    TextView tv_done;
    CropImageView cropImageView;
    Bitmap selectedphoto;
    LinearLayout linearlayout_footer;

    String TAG = EditImage_Activty.class.getSimpleName();
    Bundle bundle;
    /**
     * Both default to "" so a launch without extras still reaches the crop-mode check with a
     * non-null value.
     */
    String imagepath = "", cropmode = "";

    /**
     * Sent back to the caller with the cropped image. Nothing in this class assigns it, so it
     * stays 0.
     */
    int position;
    String title = "";

    GlobalFunction global_function;
    ImageView iv_back;
    TextView tv_title;

    ProgressBar loader;
    Typeface tf;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme1);
        super.onCreate(savedInstanceState);

        global_function = new GlobalFunction(this);

        setContentView(R.layout.editor_edit_image);

        loader = (ProgressBar) findViewById(R.id.loader);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getResources().getString(R.string.crop));
        tv_title.setTypeface(tf);

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        backgroung_image_view = (ImageView) findViewById(R.id.backgroung_image_view);
        linearlayout_footer = (LinearLayout) findViewById(R.id.linearlayout_footer);
        imageview_done = (ImageView) findViewById(R.id.imageview_done);
        imageview_rotate_left = (ImageView) findViewById(R.id.imageview_rotate_left);
        imageview_rotate_right = (ImageView) findViewById(R.id.imageview_rotate_right);
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_done = (TextView) findViewById(R.id.tv_done);

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Bundle.getString returns null for a missing key. A bundle without "cropmode" makes
        // cropmode null, and the equals call below then throws into the catch block.
        bundle = getIntent().getExtras();
        if (bundle != null) {
            imagepath = bundle.getString("image_path");
            cropmode = bundle.getString("cropmode");
        }

        try {
            // Removes any touch listener previously set on the view.
            cropImageView.setOnTouchListener(null);
            cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
            cropImageView.setGuideShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
            cropImageView.setFrameColor(getResources().getColor(R.color.white));
            // Duration in milliseconds used by the view's animations, such as rotation.
            cropImageView.setAnimationDuration(200);
            selectedphoto = null;

            // "1" gives a free-form frame and "2" a circular one. Any other value, including the
            // default "", gives a square frame.
            if (cropmode.equals("1")) {
                cropImageView.setCropMode(CropImageView.CropMode.FREE);
            } else if (cropmode.equals("2")) {
                cropImageView.setCropMode(CropImageView.CropMode.CIRCLE);
            } else {
                cropImageView.setCropMode(CropImageView.CropMode.SQUARE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            selectedphoto = null;
            Toast.makeText(this, getString(R.string.unsupported_image), Toast.LENGTH_SHORT).show();
            finish();
        }

        // Both caches are skipped, so every load reads the image at the URI again rather than a
        // cached copy. The static URI is replaced after each successful crop.
        Glide.with(this)
                .load(TestImageCaptureActivity.imageuri)
                .apply(new RequestOptions().fitCenter().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        loader.setVisibility(View.GONE);
                        // Returning false lets Glide go on with its normal failure handling. The
                        // spinner is hidden whether the load fails or succeeds.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        loader.setVisibility(View.GONE);
                        return false;
                    }
                })
                .into(cropImageView);

        tv_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The cropped result is handled in the CropCallback. A failed crop is told in
                    // a toast and leaves this screen open; the save callbacks are empty.
                    cropImageView.startCrop(Uri.parse(""),
                            new CropCallback() {
                                @Override
                                public void onError(Throwable e) {
                                    Toast.makeText(EditImage_Activty.this, getString(R.string.crop_failed), Toast.LENGTH_SHORT).show();
                                }

                                public void onSuccess(final Bitmap cropped) {
                                    int adjustheight = cropped.getHeight();
                                    int adjustwidth = cropped.getWidth();

                                    // Hides the handles and guides and turns the frame black so
                                    // the cropped result shows as a plain image until the activity
                                    // finishes.
                                    cropImageView.setHandleShowMode(CropImageView.ShowMode.NOT_SHOW);
                                    cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
                                    cropImageView.setFrameColor(getResources().getColor(R.color.black));

                                    // The old drawable is cleared before the cropped bitmap is
                                    // set. Disabling cropping afterwards stops the user from
                                    // moving a frame over it.
                                    cropImageView.setImageDrawable(null);
                                    cropImageView.setImageBitmap(cropped);
                                    cropImageView.setCropEnabled(false);

                                    final ByteArrayOutputStream bs = new ByteArrayOutputStream();
                                    // JPEG at quality 50 shrinks the bytes carried in the result
                                    // intent.
                                    cropped.compress(Bitmap.CompressFormat.JPEG, 50, bs);

                                    // Replaces the shared static URI, so the next load from that
                                    // field gets the cropped image instead of the original.
                                    TestImageCaptureActivity.imageuri = global_function.getImageUri(EditImage_Activty.this, cropped);

                                    final byte[] bytes = bs.toByteArray();

                                    Intent intent = new Intent();
                                    intent.putExtra("cropped_image", bytes);
                                    intent.putExtra("position", position);
                                    // The caller must check the result code against
                                    // REQUEST_CODE_EditImage, since that constant is used here in
                                    // place of a standard result code.
                                    setResult(Constants.REQUEST_CODE_EditImage, intent);
                                    finish();
                                }
                            },
                            new SaveCallback() {
                                @Override
                                public void onError(Throwable e) {
                                }

                                public void onSuccess(final Uri outputUri) {
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imageview_rotate_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ROTATE_M90D turns the image 90 degrees counter-clockwise; the right button below
                // uses ROTATE_90D for clockwise.
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
            }
        });

        imageview_rotate_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
        // Applied after finish so the screen closes with the slide-down animation.
        overridePendingTransition(R.anim.slide_nochange, R.anim.slide_down);
    }
}
