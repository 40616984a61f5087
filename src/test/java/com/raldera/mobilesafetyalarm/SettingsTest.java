/*
 * Robolectric tests for the Sound screen (a library track, recorded audio, the alarm timer), the
 * deactivate image and Home's options menu. MusicLibrary is a content provider registered under
 * the "media" authority that answers queries with one row per entry in its static TRACKS list, and
 * FailingRecorder replaces MediaRecorder's start and stop for a single test. The helpers drive
 * Sound's chooser: sound() grants permissions and opens the screen, pick() chooses a source row in
 * the alert dialog, and list() and findList() reach the ListViews inside dialogs and popups.
 * Recordings are files that the tests write and delete under the external storage "Recorded Audio"
 * folder.
 */
package com.raldera.mobilesafetyalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.raldera.mobilesafetyalarm.util.sharedpreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;

/** Jobs 13 to 15 and 17: the alarm sound and its timer, the deactivate image, Home's options menu. */
public class SettingsTest extends AppTest {

    /** The host's music library: the tracks in the media store, newest first. */
    public static class MusicLibrary extends ContentProvider {
        /**
         * Static, so it outlives a test; tests clear it before filling it, and its order is the
         * row order of the cursor.
         */
        static final java.util.List<String> TRACKS = new java.util.ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Each track becomes a row with the same id 7, artist "Band" and album id 3, and a
            // DATA path of "/music/" + title + ".mp3", which is the value Sound saves as the
            // chosen track.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM_KEY});
            for (String track : TRACKS) {
                cursor.addRow(new Object[]{7L, track, "Band", 3L, "/music/" + track + ".mp3", "key"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // The provider is only read through query in these tests, so type and write calls
            // return null or 0.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Both permissions are granted before the screen starts, so its checks find them already held.
     */
    Sound sound() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
        return start(Sound.class);
    }

    /**
     * Row 0 is the default tune, row 1 the music library and row 2 the recordings, as the tests
     * below use them; the idle lets the dialog that the choice opens come up.
     */
    static void pick(Sound sound, int row) {
        click(sound, R.id.showspinner);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(row);
        idle();
    }

    /**
     * Measures and lays the list out in a 400 by 400 box before it is used for counts and item
     * clicks.
     */
    static ListView list(Dialog dialog, int id) {
        ListView list = dialog.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 400, 400);
        return list;
    }

    @Test
    public void job13_aTrackFromTheMusicLibraryIsTheAlarmSound() {
        // Cleared first because the static list keeps tracks from earlier tests.
        MusicLibrary.TRACKS.clear();
        MusicLibrary.TRACKS.add("Siren Song");
        // Registers the provider under "media", the authority that MediaStore audio uris use.
        Robolectric.buildContentProvider(MusicLibrary.class).create("media");
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Home home = home("3", "");
        // Drawer item 1 opens the Sound screen.
        home.result.setSelection(1, true);
        Sound sound = follow(home, Sound.class);
        pick(sound, 1);
        ListView tracks = list(ShadowDialog.getLatestDialog(), R.id.list);
        tracks.performItemClick(null, 0, 0);
        assertEquals("/music/Siren Song.mp3", sharedpreference.getSound(context));
        // Opened again after a track was added, the row tapped is the track saved.
        MusicLibrary.TRACKS.add(0, "Air Raid");
        pick(sound, 1);
        list(ShadowDialog.getLatestDialog(), R.id.list).performItemClick(null, 0, 0);
        assertEquals("/music/Air Raid.mp3", sharedpreference.getSound(context));
        click(sound, R.id.save);
        // Save records which kind of source was chosen, here a library track.
        assertEquals("user_defined_music", sharedpreference.getSoundcode(context));
        follow(sound, Home.class);
    }

    @Test
    public void job13_recordKeepCancelAndDeleteRecordings_thenChooseOne() throws Exception {
        Sound sound = sound();
        pick(sound, 2);
        Dialog audios = ShadowDialog.getLatestDialog();
        // An empty recordings folder shows this message in place of the list.
        assertEquals("No recorded audio found", ((TextView) audios.findViewById(R.id.txt_msg)).getText().toString());
        String folder = Environment.getExternalStorageDirectory() + "/Recorded Audio/";

        // new_audio opens a second dialog, the recorder, on top of the recordings list.
        click(audios.getWindow().getDecorView(), R.id.new_audio);
        View recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) recorder.findViewById(R.id.audio_name)).setText("door");
        click(recorder, R.id.record);
        assertEquals("Recording started", toast());
        new FileOutputStream(folder + "door_1.3gp").close(); // what the microphone's recorder writes
        click(recorder, R.id.stop);
        click(recorder, R.id.play);
        click(recorder, R.id.pause);
        assertEquals("Pause", toast());
        click(recorder, R.id.ok_btn);
        // After one kept recording the stored code reads "2", and the next file below is named
        // bell_2 to match.
        assertEquals("2", sharedpreference.getRecordingcode(context));

        click(audios.getWindow().getDecorView(), R.id.new_audio);
        recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) recorder.findViewById(R.id.audio_name)).setText("bell");
        click(recorder, R.id.record);
        new FileOutputStream(folder + "bell_2.3gp").close();
        click(recorder, R.id.stop);
        // Cancel deletes the file just recorded, so only door_1 stays.
        click(recorder, R.id.cancel_btn);
        assertFalse(new File(folder + "bell_2.3gp").exists());

        ListView recordings = list(audios, R.id.listview);
        assertEquals(1, recordings.getCount());
        // The long press is consumed, so it doesn't also choose the recording it deletes.
        assertTrue(recordings.getOnItemLongClickListener().onItemLongClick(recordings, null, 0, 0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles so the confirmed deletion and the list's refresh run before the checks.
        idle();
        assertFalse(new File(folder + "door_1.3gp").exists());
        assertEquals("No recorded audio found", ((TextView) audios.findViewById(R.id.txt_msg)).getText().toString());

        // A file put straight into the folder shows up when the list is opened again, since the
        // list is built from the folder's contents.
        new FileOutputStream(folder + "gate_2.3gp").close();
        pick(sound, 2);
        list(ShadowDialog.getLatestDialog(), R.id.listview).performItemClick(null, 0, 0);
        click(sound, R.id.save);
        assertEquals("user_defined_audio", sharedpreference.getSoundcode(context));
        // The saved sound is the recording's full path in the folder.
        assertEquals(folder + "gate_2.3gp", sharedpreference.getSound(context));
    }

    /** A microphone that another app holds at first; later a Stop comes before any audio. */
    @Implements(MediaRecorder.class)
    public static class FailingRecorder extends ShadowMediaRecorder {
        /**
         * When true, the next start throws once and clears the flag, so a second Record can start.
         */
        static boolean busy;

        @Implementation
        @Override
        protected void start() {
            if (busy) {
                busy = false;
                throw new RuntimeException("start failed.");
            }
        }

        @Implementation
        @Override
        protected void stop() {
            // Every stop throws, as when no audio has been captured.
            throw new RuntimeException("stop failed.");
        }
    }

    @Test
    @Config(shadows = FailingRecorder.class)
    public void aRecordingThatCannotStartOrStopsWithNoAudio_isReported_andTheDialogGoesBackToRecord() {
        // Set before the screen opens, so the first Record fails.
        FailingRecorder.busy = true;
        Sound sound = sound();
        pick(sound, 2);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.new_audio);
        View recorder = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) recorder.findViewById(R.id.audio_name)).setText("door");
        click(recorder, R.id.record);
        // A failed start is reported and the dialog is put back to Record, with Stop hidden.
        assertEquals("Recording failed", toast());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.stop).getVisibility());
        click(recorder, R.id.record);
        // The second start succeeds, but the stop throws: the same toast, Record shown again and
        // Play hidden.
        click(recorder, R.id.stop);
        assertEquals("Recording failed", toast());
        assertEquals(View.VISIBLE, recorder.findViewById(R.id.record).getVisibility());
        assertEquals(View.GONE, recorder.findViewById(R.id.play).getVisibility());
    }

    @Test
    public void soundSaveRules_anOpenedListNeedsATappedRow_theDefaultTuneNeedsNone() {
        Sound sound = sound();
        pick(sound, 1);
        // Opening the library list and tapping no row leaves nothing to save, so save is refused.
        click(sound, R.id.save);
        assertEquals("Please select ringtone", toast());
        pick(sound, 2);
        click(sound, R.id.save);
        // The recordings source with no recording chosen is refused too, and the screen stays
        // open.
        assertEquals("Please select audio or record new audio", toast());
        assertNull(shadowOf(sound).getNextStartedActivity());
        // Preset to a recording so the check below shows the default row replacing it.
        sharedpreference.setSoundcode(context, "user_defined_audio");
        pick(sound, 0);
        click(sound, R.id.save);
        assertEquals("default", sharedpreference.getSoundcode(context));
    }

    @Test
    public void job14_alarmTimer_fromSoundsSpinnerAndFromHomesDrawer() {
        Sound sound = sound();
        ((android.widget.Spinner) sound.findViewById(R.id.spinner)).setSelection(2);
        idle();
        click(sound, R.id.save);
        assertEquals("10 Min.", sharedpreference.getSoundtimer(context));

        Home home = home("3", "");
        // The drawer's overflow button opens a popup window whose content holds the timer list;
        // item 3 there saves "30 Min.".
        home.result.getRecyclerView().findViewById(R.id.material_drawer_menu_overflow).performClick();
        idle();
        ListView menu = findList(shadowOf(context).getLatestPopupWindow().getContentView());
        menu.performItemClick(null, 3, 3);
        assertEquals("30 Min.", sharedpreference.getSoundtimer(context));
    }

    /**
     * Depth-first search for the first ListView; the root must be a ListView or a ViewGroup, else
     * the cast throws, and null comes back when none is found.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            // The matching child is searched twice, once to test and once to return.
            if (child instanceof ViewGroup && findList(child) != null) {
                return findList(child);
            }
        }
        return null;
    }

    @Test
    public void job15_theDeactivateImage_builtInOrFromTheGallery_isShownWhileArmed() throws Exception {
        Home home = home("3", "");
        // Drawer item 2 opens Background_img; child 1 of its image row stores
        // R.drawable.deactivate_blue.
        home.result.setSelection(2, true);
        Background_img images = follow(home, Background_img.class);
        ((LinearLayout) images.findViewById(R.id.images_layout)).getChildAt(1).performClick();
        assertEquals(R.drawable.deactivate_blue, sharedpreference.getImage(context));

        // A 40 by 30 PNG in the app's files stands for the gallery photo.
        File picture = new File(context.getFilesDir(), "cat.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        click(images, R.id.gallery);
        // The gallery button starts an ACTION_PICK for a result, and the result carries the file's
        // uri.
        Intent pick = shadowOf(images).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(images).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertEquals("gallery", sharedpreference.getImagecode(context));

        // With running set to "true", Home shows the deactivate image; a width of 40 proves it is
        // the gallery picture.
        sharedpreference.setRunning(context, "true");
        ImageView shown = start(Home.class).findViewById(R.id.imageview_deactivate);
        assertEquals(40, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void deactivateImageFallsBackToTheDefault_whenTheGalleryFileIsGone() {
        // The stored gallery path points at no file, so Home warns and shows R.drawable.deactivate
        // in its place.
        sharedpreference.setImagecode(context, "gallery");
        sharedpreference.setSelectedimage(context, "/nowhere/cat.png");
        sharedpreference.setRunning(context, "true");
        ImageView shown = home("3", "").findViewById(R.id.imageview_deactivate);
        assertEquals("Image is removed or moved", toast());
        assertEquals(R.drawable.deactivate, shadowOf(shown.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void job17_optionsMenu_shareAboutAndRate() {
        Home home = home("3", "");
        // Share starts a chooser whose wrapped intent's text holds the app's short link string.
        shadowOf(home).clickMenuItem(R.id.share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(context.getString(R.string.google_short_url)));
        shadowOf(home).clickMenuItem(R.id.about);
        Aboutus about = follow(home, Aboutus.class);
        // About opens Aboutus, whose version text contains "1.0".
        assertTrue(((TextView) about.findViewById(R.id.version)).getText().toString().contains("1.0"));
        shadowOf(home).clickMenuItem(R.id.rate);
        // Rate opens a market uri with the app's package as its id.
        assertTrue(shadowOf(home).getNextStartedActivity().getData().toString().startsWith("market://details?id=com.raldera.mobilesafetyalarm"));
    }
}
