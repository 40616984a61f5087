package com.raldera.mobilesafetyalarm.hair_style.utility;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helpers shared by the editor's screens.
 */
public class GlobalFunction {
    Context context;

    public GlobalFunction(Context context) {
        this.context = context;
    }

    /**
     * The display's diagonal in inches, from its pixels and its dots per inch.
     */
    public double getScreeninches() {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        return Math.sqrt(x * x + y * y);
    }

    /**
     * Stores the bitmap as a JPEG in the app's cache and returns the file's Uri, or null when it
     * can't be written.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        File file = new File(inContext.getCacheDir(), "edit_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            inImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return Uri.fromFile(file);
    }
}
