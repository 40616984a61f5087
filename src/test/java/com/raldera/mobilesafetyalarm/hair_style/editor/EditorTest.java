/*
 * Robolectric tests with native graphics for the photo editor: the permission screen, the frame
 * grid (this package's MainActivity), cropping, frames, stickers, text, saving and sharing, and a
 * weekly reminder. editing() grants the three permissions and taps frame 2 to reach
 * TestImageCaptureActivity, which most tests start from. picture() writes a photo with a known red
 * quarter, cropScreen() waits for the crop view to receive that photo, and cropped() presses Done
 * and decodes the returned bytes, so crop results can be checked pixel by pixel. AppTest's reset
 * clears the editor's statics that these tests read.
 */
package com.raldera.mobilesafetyalarm.hair_style.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.mobilesafetyalarm.AppTest;
import com.raldera.mobilesafetyalarm.Home;
import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.general.GetPermission;
import com.raldera.mobilesafetyalarm.hair_style.utility.Constants;
import com.raldera.mobilesafetyalarm.util.AnalyticsApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

/** Jobs 18 to 25: the photo editor, from Home's button to the saved and shared picture. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest extends AppTest {
    /**
     * Granted together by editing() and the skip test; the permission screen asks for them one at
     * a time, with request codes 111, 112 and 113.
     */
    static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The idle lets the RecyclerView lay out, since findViewByPosition gives null for an item that
     * isn't laid out; two floats make swipe send a down and an up at the same centre point, which
     * is a tap.
     */
    static void tap(RecyclerView list, int position) {
        idle();
        View item = list.getLayoutManager().findViewByPosition(position);
        swipe(list, item.getLeft() + item.getWidth() / 2f, item.getTop() + item.getHeight() / 2f);
    }

    /** Answers the permission that the screen asked for last, granting it. */
    void grantRequested(GetPermission screen, int requestCode) {
        // Checks the request code, then grants the first permission asked for.
        assertEquals(requestCode, shadowOf(screen).getLastRequestedPermission().requestCode);
        String permission = shadowOf(screen).getLastRequestedPermission().requestedPermissions[0];
        shadowOf(context).grantPermissions(permission);
        // The result callback is called by hand so the screen goes on to its next request.
        screen.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{PackageManager.PERMISSION_GRANTED});
    }

    TestImageCaptureActivity editing() {
        shadowOf(context).grantPermissions(PERMISSIONS);
        MainActivity frames = start(MainActivity.class);
        // Tapping position 2 of the frame grid sets Current_Image_No to 2 and opens the editing
        // screen.
        tap(frames.findViewById(R.id.recyclerview_frames), 2);
        return follow(frames, TestImageCaptureActivity.class);
    }

    static int resource(ImageView view) {
        // The resource id the view's drawable was made from, read through its shadow.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /** A green photo with a red top right quarter. */
    Uri picture(int width, int height) throws Exception {
        // The red quarter spans x from width/2 and y up to height/2; for 60 by 40 that is x 30 to
        // 60 and y 0 to 20.
        File file = new File(context.getFilesDir(), "photo.png");
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(width / 2, 0, width, height / 2);
        canvas.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** Opens the crop screen and waits for Glide to put the photo on it. */
    static EditImage_Activty cropScreen(Intent intent) throws InterruptedException {
        // The photo is loaded off the main thread, so this polls up to 200 times with a 20 ms
        // sleep and an idle, about 4 seconds, before failing.
        EditImage_Activty crop = Robolectric.buildActivity(EditImage_Activty.class, intent).setup().get();
        ImageView view = crop.findViewById(R.id.cropImageView);
        for (int i = 0; i < 200 && view.getDrawable() == null; i++) {
            Thread.sleep(20);
            idle();
        }
        assertNotNull(view.getDrawable());
        return crop;
    }

    static Bitmap cropped(EditImage_Activty crop) {
        // Done sets REQUEST_CODE_EditImage as the result code and puts the cropped picture as
        // compressed bytes under "cropped_image".
        click(crop, R.id.tv_done);
        assertEquals(Constants.REQUEST_CODE_EditImage, shadowOf(crop).getResultCode());
        byte[] bytes = shadowOf(crop).getResultIntent().getByteArrayExtra("cropped_image");
        return android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The view must already be laid out with a non-zero size, or createBitmap throws.
     */
    static int centre(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    @Test
    public void job18_homeOpensTheEditorThroughThePermissionScreen() {
        Home home = home("3", "");
        // The editor button goes through GetPermission first.
        click(home, R.id.btn_launch_editor);
        GetPermission screen = follow(home, GetPermission.class);
        // The first tap asks for code 111, and each grant leads on to the next request; after the
        // third, the button reads continue and a second tap opens the frames.
        click(screen, R.id.tv_allow_permission);
        grantRequested(screen, 111);
        grantRequested(screen, 112);
        grantRequested(screen, 113);
        TextView allow = screen.findViewById(R.id.tv_allow_permission);
        assertEquals(context.getString(R.string.continue_txt), allow.getText().toString());
        click(screen, R.id.tv_allow_permission);
        follow(screen, MainActivity.class);
    }

    @Test
    public void permissionChain_aDenialAsksNothingMore_grantedPermissionsSkipTheScreen() {
        GetPermission screen = start(GetPermission.class);
        click(screen, R.id.tv_allow_permission);
        assertEquals(111, shadowOf(screen).getLastRequestedPermission().requestCode);
        // Clears any start already recorded, so the check after the denial sees only new ones.
        shadowOf(screen).getNextStartedActivity();
        // After a denial, no further request or screen follows.
        screen.onRequestPermissionsResult(111, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(screen).getNextStartedActivity());

        // With all three granted beforehand, the screen finishes at once and forwards to the
        // frames.
        shadowOf(context).grantPermissions(PERMISSIONS);
        GetPermission skipped = start(GetPermission.class);
        assertTrue(skipped.isFinishing());
        follow(skipped, MainActivity.class);
    }

    @Test
    public void job19_aFrameFromTheGridOpensTheEditingScreen() {
        editing();
        assertEquals(2, MainActivity.Current_Image_No);
        assertEquals(Constants.images[2], resource(TestImageCaptureActivity.Frame_Image_view));
    }

    @Test
    public void job25_theEditorSchedulesAWeeklyReminder_postedOnlyWhenTheAppIsNotInFront() {
        start(MainActivity.class);
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm reminder = shadowOf(alarms).peekNextScheduledAlarm();
        // Starting the frames screen schedules a repeating reminder every 7 days, 604,800,000 ms.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, reminder.getIntervalMs());
        // The app is left in recents: its process is cached, not in front.
        ActivityManager.RunningAppProcessInfo app = new ActivityManager.RunningAppProcessInfo(context.getPackageName(), android.os.Process.myPid(), null);
        // A cached process counts as not in front, so the fired reminder posts a notification with
        // a text from R.array.notification_text.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(app));
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        shadowOf(alarms).fireAlarm(reminder);
        idle();
        String text = notifications.getActiveNotifications()[0].getNotification().extras.getString("android.text");
        assertTrue(java.util.Arrays.asList(context.getResources().getStringArray(R.array.notification_text)).contains(text));

        notifications.cancelAll();
        // Marked foreground, the next firing posts nothing.
        app.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        assertEquals(0, notifications.getActiveNotifications().length);
    }

    @Test
    public void job20_aPictureFromTheGalleryIsRotatedAndCropped_thenShownUnderTheFrame() throws Exception {
        TestImageCaptureActivity editing = editing();
        click(editing, R.id.tv_gallery);
        Intent pick = shadowOf(editing).getNextStartedActivityForResult().intent;
        // Receiving the picked photo makes the editing screen start the crop screen for a result.
        shadowOf(editing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture(60, 40)));
        Intent cropIntent = shadowOf(editing).getNextStartedActivityForResult().intent;
        assertEquals(EditImage_Activty.class.getName(), cropIntent.getComponent().getClassName());
        EditImage_Activty crop = cropScreen(cropIntent);
        // Turning right makes the 60 by 40 photo 40 by 60.
        click(crop, R.id.imageview_rotate_right);
        ImageView view = crop.findViewById(R.id.cropImageView);
        Bitmap rotated = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Mapping the drawable's bounds through the image matrix gives where the photo is drawn in
        // the view.
        RectF shown = new RectF(view.getDrawable().getBounds());
        view.getImageMatrix().mapRect(shown);
        // The frame's top left corner is dragged to the middle: the bottom right quarter is framed.
        swipe(view, shown.left, shown.top, shown.centerX(), shown.centerY());
        Bitmap result = cropped(crop);
        // Half of 40 by 60 is about 20 by 30, with one pixel of slack for rounding.
        assertEquals(rotated.getWidth() / 2f, result.getWidth(), 1);
        assertEquals(rotated.getHeight() / 2f, result.getHeight(), 1);
        // The photo's top right quarter is red; turned right, it is the framed quarter.
        int middle = result.getPixel(result.getWidth() / 2, result.getHeight() / 2);
        assertTrue(Color.red(middle) > 200 && Color.green(middle) < 60);
        // Hands the crop result back; the photo under the frame then has the cropped height.
        shadowOf(editing).receiveResult(cropIntent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        ImageView photo = editing.findViewById(R.id.photo_image_view);
        assertEquals(result.getHeight(), ((BitmapDrawable) photo.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void cropModes_circleCutsTheCentredSquareRound_aMissingModeIsRefused() throws Exception {
        // The crop screen reads the photo from this static uri; "2" as the crop mode gives the
        // circle.
        TestImageCaptureActivity.imageuri = picture(80, 50);
        EditImage_Activty crop = cropScreen(new Intent(context, EditImage_Activty.class).putExtra("cropmode", "2"));
        Bitmap circle = cropped(crop);
        assertEquals(circle.getWidth(), circle.getHeight());
        // The result comes back as a JPEG, so the cut-off corners are black.
        assertTrue(Color.green(circle.getPixel(1, 1)) < 40);
        // A point inside the circle, a quarter across and three quarters down, keeps the photo's
        // green.
        assertTrue(Color.green(circle.getPixel(circle.getWidth() / 4, circle.getHeight() * 3 / 4)) > 200);

        // Only an image path of "x" and no crop mode: the screen warns and finishes.
        EditImage_Activty refused = Robolectric.buildActivity(EditImage_Activty.class,
                new Intent(context, EditImage_Activty.class).putExtra("image_path", "x")).setup().get();
        assertEquals(context.getString(R.string.unsupported_image), toast());
        assertTrue(refused.isFinishing());
    }

    @Test
    public void job21_theFrameIsChanged() {
        TestImageCaptureActivity editing = editing();
        click(editing, R.id.tv_frame);
        Activity_Frames frames = follow(editing, Activity_Frames.class);
        // A tap changes the frame on the editing screen and closes the frames screen.
        tap(frames.findViewById(R.id.recyclerview_frames), 1);
        assertEquals(Constants.images[1], resource(TestImageCaptureActivity.Frame_Image_view));
        assertTrue(frames.isFinishing());
        // With no shared ad (ads were removed when the app started), a tap on either of its
        // paths still changes the frame.
        AnalyticsApplication.interstitial = null;
        // i % 2 alternates positions 0 and 1, so each is tapped five times, and every tap is
        // checked.
        for (int i = 0; i < 10; i++) {
            click(editing, R.id.tv_frame);
            frames = follow(editing, Activity_Frames.class);
            tap(frames.findViewById(R.id.recyclerview_frames), i % 2);
            assertEquals(Constants.images[i % 2], resource(TestImageCaptureActivity.Frame_Image_view));
        }
    }

    @Test
    public void job22_aStickerIsAddedByCategory() {
        TestImageCaptureActivity editing = editing();
        View picture = editing.findViewById(R.id.sticker_view);
        // Before any sticker the centre of the sticker view is black.
        assertEquals(Color.BLACK, centre(picture));
        click(editing, R.id.tv_sticker);
        Category_Sticker_Activity stickers = follow(editing, Category_Sticker_Activity.class);
        tap(stickers.findViewById(R.id.rv_categories), 2);
        android.widget.GridView grid = stickers.findViewById(R.id.gridView_list);
        // The first thumbnail of category 2 is clicked through the adapter's own row view; the
        // screen closes and the sticker's colour shows at the centre.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.thumbnails_imageView).performClick();
        assertTrue(stickers.isFinishing());
        assertEquals(Color.parseColor("#B0BEC5"), centre(picture));
    }

    @Test
    public void job23_aTextStickerGetsItsTextFontSizeAndColour() {
        TestImageCaptureActivity editing = editing();
        click(editing, R.id.tv_text);
        Text_Activity text = follow(editing, Text_Activity.class);
        EditText field = text.findViewById(R.id.et_text);
        field.setText("Hello");
        ((ListView) text.findViewById(R.id.fontname_list)).performItemClick(null, 3, 3);
        ((ListView) text.findViewById(R.id.fontsize_list)).performItemClick(null, 0, 0);
        click(text, R.id.toolbar_fontcolor);
        ((android.view.ViewGroup) ((android.view.ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0))
                .getChildAt(3).performClick();
        click(text, R.id.tv_done);
        assertEquals("Hello", TestImageCaptureActivity.textsticker.getText());
        assertEquals(Color.RED, TestImageCaptureActivity.textsticker.getTextColor());
        // The sticker gets the same typeface that the chosen font put on the text field.
        assertEquals(field.getTypeface(), TestImageCaptureActivity.textsticker.getTypeface());
    }

    @Test
    public void job24_theFinishedPictureIsSavedAndShared() throws Exception {
        TestImageCaptureActivity editing = editing();
        // Done builds the final bitmap and then opens the share screen.
        click(editing, R.id.tv_done);
        assertNotNull(TestImageCaptureActivity.finalbitmap);
        AnalyticsApplication.interstitial = null; // no shared ad: ads were removed when the app started
        Final_ImageShare_Activity share = follow(editing, Final_ImageShare_Activity.class);
        // A file where the pictures' folder goes: the picture can't be written, so it is not shared.
        File folder = new File(context.getFilesDir(), context.getString(R.string.app_name));
        // A plain file named like the pictures' folder stops the folder from being made.
        assertTrue(folder.createNewFile());
        click(share, R.id.iv_share);
        assertEquals(context.getString(R.string.photo_not_saved), toast());
        assertNull(shadowOf(share).getNextStartedActivity());
        assertTrue(folder.delete());
        // Once the file is gone, saving writes a non-empty picture at savedImagePath.
        click(share, R.id.iv_save);
        assertEquals(context.getString(R.string.photosavedtogallery), toast());
        assertTrue(new File(share.savedImagePath).length() > 0);
        click(share, R.id.iv_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // The shared stream is a content uri under the app's provider authority, not a file path.
        Uri photo = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.raldera.mobilesafetyalarm.provider", photo.getAuthority());
        assertFalse(photo.getPath().isEmpty());
    }
}
