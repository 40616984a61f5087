package com.raldera.mobilesafetyalarm.hair_style.editor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.stickerview.DrawableSticker;
import com.raldera.mobilesafetyalarm.hair_style.stickerview.StickerView;
import com.raldera.mobilesafetyalarm.hair_style.stickerview.TextSticker;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.hair_style.utility.GlobalFunction;

/**
 * The editing screen: a photo from the camera or the gallery, cropped in EditImage_Activty, under
 * the chosen frame, with stickers and a text sticker over both. The other editor screens reach its
 * views through the statics below.
 */
public class TestImageCaptureActivity extends AppCompatActivity {
    private static final int REQUEST_CAMERA = 1, REQUEST_GALLERY = 2;
    public static Uri imageuri;
    public static ImageView Frame_Image_view;
    public static StickerView sticker_view;
    public static TextSticker textsticker;
    public static Bitmap finalbitmap;
    ImageView photo_image_view;
    GlobalFunction globalFunction;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.AppTheme1);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_image_capture);
        Activity_Frames.setStatusBarGradiant(this);
        globalFunction = new GlobalFunction(this);

        sticker_view = (StickerView) findViewById(R.id.sticker_view);
        // Final_ImageShare_Activity saves this view's drawing cache.
        sticker_view.setDrawingCacheEnabled(true);
        photo_image_view = (ImageView) findViewById(R.id.photo_image_view);
        Frame_Image_view = (ImageView) findViewById(R.id.frame_image_view);
        Frame_Image_view.setImageResource(Constants.images[MainActivity.Current_Image_No]);
        textsticker = null;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
            }
        });
        findViewById(R.id.tv_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_GALLERY);
            }
        });
        findViewById(R.id.tv_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestImageCaptureActivity.this, Activity_Frames.class));
            }
        });
        findViewById(R.id.tv_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(TestImageCaptureActivity.this, Category_Sticker_Activity.class));
            }
        });
        findViewById(R.id.tv_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One text sticker per picture, added empty the first time and edited after.
                if (textsticker == null) {
                    textsticker = new TextSticker(TestImageCaptureActivity.this);
                    sticker_view.addSticker(textsticker);
                }
                startActivity(new Intent(TestImageCaptureActivity.this, Text_Activity.class));
            }
        });
        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sticker_view.destroyDrawingCache();
                finalbitmap = Bitmap.createBitmap(sticker_view.getDrawingCache());
                startActivity(new Intent(TestImageCaptureActivity.this, Final_ImageShare_Activity.class));
            }
        });
    }

    /**
     * Adds a picture sticker at the centre of the picture.
     */
    public static void loadtext_sticker(Drawable drawable) {
        sticker_view.addSticker(new DrawableSticker(drawable));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Constants.REQUEST_CODE_EditImage && data != null) {
            byte[] bytes = data.getByteArrayExtra("cropped_image");
            photo_image_view.setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.length));
        } else if (resultCode == RESULT_OK && data != null) {
            if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
                imageuri = globalFunction.getImageUri(this, (Bitmap) data.getExtras().get("data"));
            } else if (requestCode == REQUEST_GALLERY) {
                imageuri = data.getData();
            } else {
                return;
            }
            Intent intent = new Intent(this, EditImage_Activty.class);
            intent.putExtra("cropmode", "1");
            startActivityForResult(intent, Constants.REQUEST_CODE_EditImage);
        }
    }
}
