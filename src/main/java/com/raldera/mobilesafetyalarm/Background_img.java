package com.raldera.mobilesafetyalarm;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.raldera.mobilesafetyalarm.util.NEWAppCompactActivity;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

/**
 * Chooses the picture that Home shows on the deactivate button while armed: a built-in drawable,
 * stored by id, or a gallery image, stored as image code "gallery" and the file's path.
 */
public class Background_img extends NEWAppCompactActivity
{
    private static final int RESULT_LOAD_IMAGE = 1;
    int[] images = {R.drawable.deactivate, R.drawable.deactivate_blue, R.drawable.deactivate_green};
    LinearLayout images_layout;
    Button gallery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.background_img);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        images_layout = (LinearLayout) findViewById(R.id.images_layout);
        gallery = (Button) findViewById(R.id.gallery);

        for (final int image : images) {
            ImageView imageView = new ImageView(this);
            imageView.setImageResource(image);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sharedpreference.setImagecode(Background_img.this, "drawable");
                    sharedpreference.setImage(Background_img.this, image);
                    done();
                }
            });
            images_layout.addView(imageView);
        }

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RESULT_LOAD_IMAGE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            // A media store row gives its file path; a file Uri is the path itself.
            Uri uri = data.getData();
            String path = uri.getPath();
            Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            sharedpreference.setImagecode(this, "gallery");
            sharedpreference.setSelectedimage(this, path);
            done();
        }
    }

    private void done() {
        Toast.makeText(this, "Image set successfully", Toast.LENGTH_SHORT).show();
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Home.class));
        finish();
    }
}
