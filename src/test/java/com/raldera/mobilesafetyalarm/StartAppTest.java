/*
 * Opens the launcher activity under the app's AnalyticsApplication, checks that the PIN choice is
 * on screen, and renders the whole window with native graphics into target/launcher.png. The
 * bitmap takes the decor view's size after setup has laid it out; the target folder must already
 * exist, or the FileOutputStream throws.
 */
package com.raldera.mobilesafetyalarm;

import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.raldera.mobilesafetyalarm.util.AnalyticsApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the README's start command runs it: the launcher activity opens with
 * AnalyticsApplication, and its screen is written to target/launcher.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    @Test
    public void launcherOpensAndShowsTheLockChoice() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof AnalyticsApplication);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        assertTrue(activity.findViewById(R.id.pincode).isShown());
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(new File("target/launcher.png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
