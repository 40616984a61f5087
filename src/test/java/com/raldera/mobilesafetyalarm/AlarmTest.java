/*
 * Robolectric tests that drive Home, Safety_Mode, the pattern view and Backgroundservice through
 * taps, sensor events, broadcasts and a simulated clock. They check the stored settings, toasts,
 * started and stopped services, and which layouts are visible. Time passes only through waitFor,
 * so countdowns and alert timers move forward by exact amounts. Settings and the service's static
 * media player are read directly to see the app's state.
 */
package com.raldera.mobilesafetyalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.Vibrator;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.TextView;

import com.raldera.mobilesafetyalarm.util.Backgroundservice;
import com.raldera.mobilesafetyalarm.util.ScreenReceiver;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

/** Jobs 9 to 12 and 16: safety modes, arming, disarming, the alarm going off, arming on screen off. */
public class AlarmTest extends AppTest {

    /**
     * Moves the main looper's clock forward and runs every task that falls due within that span.
     */
    static void waitFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Returns the next started-service intent not yet read, or null when there is none, so each
     * call reads one intent.
     */
    Intent startedService() {
        return shadowOf(context).getNextStartedService();
    }

    ServiceController<Backgroundservice> service() {
        // Creates the service and delivers one start command with flags 0 and start id 1, as the
        // system would when arming.
        return Robolectric.buildService(Backgroundservice.class).create().startCommand(0, 1);
    }

    void move(float x, float y, float z) {
        SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Sends a single accelerometer reading to every registered listener, then idles so the
        // service can react.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(android.hardware.Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{x, y, z}).build());
        idle();
    }

    @Test
    public void job9_safetyModesAreChosenFromHome() {
        Home home = home("3", "");
        click(home, R.id.button_safety_mode);
        Safety_Mode modes = follow(home, Safety_Mode.class);
        click(modes, R.id.switch_motionactivation);
        assertTrue(sharedpreference.getMotionAlert_Status(context));
        assertEquals("Motion Alert Enabled.", toast());
        click(modes, R.id.switch_charger);
        assertTrue(sharedpreference.getChargingAlert_Status(context));
        assertTrue(((SwitchCompat) start(Safety_Mode.class).findViewById(R.id.switch_charger)).isChecked());
    }

    @Test
    public void job10_activationCountsDownSixSecondsWithARedLastSecond_thenArms() {
        sharedpreference.setMotionAlert_Status(context, true);
        Home home = home("3", "");
        click(home, R.id.tv_activate);
        assertTrue(sharedpreference.getStarted(context));
        assertEquals(View.VISIBLE, home.findViewById(R.id.timer_start).getVisibility());
        TextView timer = home.findViewById(R.id.timer);
        // Polls every half second, checking each time that nothing was armed before the countdown
        // reaches its last second.
        while (!timer.getText().toString().equals("00:01")) {
            assertNull(startedService());
            waitFor(Duration.ofMillis(500));
        }
        assertEquals(Color.RED, ((ColorDrawable) home.findViewById(R.id.main_layout).getBackground()).getColor());
        // The last second passes and the service starts. Two seconds leave a margin so the test
        // does not depend on exact timing.
        waitFor(Duration.ofSeconds(2));
        assertEquals(Backgroundservice.class.getName(), startedService().getComponent().getClassName());
        assertEquals("true", sharedpreference.getRunning(context));
        assertEquals(View.VISIBLE, home.findViewById(R.id.deactivate_layout).getVisibility());
        assertEquals("Motion Alert ON....", toast());
    }

    @Test
    public void activationRefusals_noModeOn_chargerOnlyWithoutACharger() {
        Home home = home("3", "");
        click(home, R.id.tv_activate);
        assertEquals("No Safety Alarm ON, Please select any safety mode.", toast());
        sharedpreference.setChargingAlert_Status(context, true);
        // A plug type of 0 stands for no power source, so the charger mode refuses to arm.
        charger(0);
        click(home, R.id.tv_activate);
        assertEquals("Please connect charger...", toast());
        assertFalse(sharedpreference.getStarted(context));
        charger(BatteryManager.BATTERY_PLUGGED_USB);
        click(home, R.id.tv_activate);
        assertTrue(sharedpreference.getStarted(context));
    }

    Home armed(String passCode, String key) {
        // Both flags are set before Home is built so that it opens already showing the deactivate
        // layout.
        sharedpreference.setStarted(context, true);
        sharedpreference.setRunning(context, "true");
        Home home = home(passCode, key);
        assertEquals(View.VISIBLE, home.findViewById(R.id.deactivate_layout).getVisibility());
        return home;
    }

    void assertDisarmed(Home home) {
        // Reads the next stopped service, so each call needs its own stop to have happened.
        assertEquals(Backgroundservice.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        assertEquals("abc", sharedpreference.getRunning(context));
        assertFalse(sharedpreference.getStarted(context));
        assertEquals(View.VISIBLE, home.findViewById(R.id.activate_layout).getVisibility());
    }

    @Test
    public void job11_deactivationAsksForThePin_aWrongPinIsRefused() {
        Home home = armed("1", "1234");
        click(home, R.id.imageview_deactivate);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, "1111");
        assertEquals("Incorrect Pin", toast());
        // A wrong PIN stops nothing.
        assertNull(shadowOf(context).getNextStoppedService());
        type(dialog, "1234");
        assertEquals("Correct Pin", toast());
        assertDisarmed(home);
    }

    @Test
    public void deactivationWithAPattern_orAtOnceWithNoLock() {
        Home home = armed("2", "357");
        click(home, R.id.imageview_deactivate);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Links nodes 3, 5 and 8 against the stored 357. The dialog stays open after the refusal
        // so another try can be made.
        draw(dialog.findViewById(R.id.lock_view), 3, 5, 8);
        assertEquals("Incorrect Pattern", toast());
        assertTrue(dialog.isShowing());
        draw(dialog.findViewById(R.id.lock_view), 3, 5, 7);
        assertFalse(dialog.isShowing());
        assertDisarmed(home);

        Home noLock = armed("3", "");
        click(noLock, R.id.imageview_deactivate);
        assertDisarmed(noLock);
    }

    @Test
    public void job12_motionSetsTheAlarmOff_loudSoundVibrationNotificationAndHome() throws IOException {
        sharedpreference.setMotionAlert_Status(context, true);
        ServiceController<Backgroundservice> controller = service();
        Backgroundservice service = controller.get();
        // The first reading only sets the baseline. The second changes x by 3, which sets the
        // alarm off.
        move(0, 0, 9.8f);
        move(3f, 0, 9.8f);
        assertTrue(Backgroundservice.mediaPlayer.isPlaying());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertEquals(101, shadowOf(service).getLastForegroundNotificationId());
        String channel = shadowOf(service).getLastForegroundNotification().getChannelId();
        assertNotNull(((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel(channel));
        assertEquals(Home.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
        controller.destroy();

        // A chosen track that is there but can't be played: the bundled alert sounds instead.
        File track = new File(context.getFilesDir(), "broken.mp3");
        assertTrue(track.createNewFile());
        // Makes the player fail with an IOException when given this file, even though the file
        // exists.
        ShadowMediaPlayer.addException(DataSource.toDataSource(context, Uri.parse(track.getPath())), new IOException("unsupported"));
        sharedpreference.setSoundcode(context, "user_defined_music");
        sharedpreference.setSound(context, track.getPath());
        controller = service();
        move(0, 0, 9.8f);
        move(3f, 0, 9.8f);
        // The service still plays when the user's track fails to load.
        assertTrue(Backgroundservice.mediaPlayer.isPlaying());
        controller.destroy();
    }

    @Test
    public void motionThreshold_theFirstSampleOnlySeeds_aChangeOfExactlyTwoDoesNotTrigger() {
        sharedpreference.setMotionAlert_Status(context, true);
        ServiceController<Backgroundservice> controller = service();
        // Sets the baseline.
        move(50f, 50f, 50f);
        // x and y each change by exactly 2, which is not above the limit.
        move(52f, 48f, 50f);
        assertFalse(Backgroundservice.mediaPlayer.isPlaying());
        // z moves by 2.5, which is above the limit.
        move(52f, 48f, 52.5f);
        assertTrue(Backgroundservice.mediaPlayer.isPlaying());
        controller.destroy();
    }

    @Test
    public void unplugging_setsTheAlarmOffOnlyWithTheChargerModeOn() {
        ServiceController<Backgroundservice> controller = service();
        // With the charger mode off, unplugging leaves the alarm silent.
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertFalse(Backgroundservice.mediaPlayer.isPlaying());
        sharedpreference.setChargingAlert_Status(context, true);
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        assertTrue(Backgroundservice.mediaPlayer.isPlaying());
        controller.destroy();
    }

    @Test
    public void alertTimer_stopsTheAlarmAfterTheChosenTime() {
        sharedpreference.setChargingAlert_Status(context, true);
        sharedpreference.setSoundtimer(context, "5 Min.");
        sharedpreference.setRunning(context, "true");
        ServiceController<Backgroundservice> controller = service();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // Stopped by hand after a minute and armed again: the first alarm's timer stops nothing.
        waitFor(Duration.ofMinutes(1));
        controller.destroy();
        controller = service();
        context.sendBroadcast(new Intent(Intent.ACTION_POWER_DISCONNECTED));
        idle();
        // The time is now 5.5 minutes after the first alarm but only 4.5 after the second. The
        // sound still plays, so the first alarm's 5-minute timer stopped nothing.
        waitFor(Duration.ofSeconds(270));
        assertTrue(Backgroundservice.mediaPlayer.isPlaying());
        assertNull(shadowOf(context).getNextStoppedService());
        // At 5.5 minutes after the second alarm, its own timer has stopped the sound, reset
        // Running and stopped the service.
        waitFor(Duration.ofMinutes(1));
        assertFalse(Backgroundservice.mediaPlayer.isPlaying());
        assertEquals("abc", sharedpreference.getRunning(context));
        assertEquals(Backgroundservice.class.getName(), shadowOf(context).getNextStoppedService().getComponent().getClassName());
        controller.destroy();
    }

    @Test
    public void job16_withTheScreenSettingOn_homeArmsWhenItResumesAfterTheScreenWentOff() {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Home home = controller.get();
        idle();
        // The drawer switch for the screen setting; tapping it sets the setting to on.
        View toggle = home.result.getRecyclerView().findViewById(com.mikepenz.materialdrawer.R.id.material_drawer_switch);
        toggle.performClick();
        assertTrue(sharedpreference.getScreen(context));

        context.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle();
        assertFalse(ScreenReceiver.wasScreenOn);
        // Resuming after a screen-off, with the setting on, arms at once with no countdown.
        controller.pause().resume();
        assertEquals(Backgroundservice.class.getName(), startedService().getComponent().getClassName());
        assertEquals("true", sharedpreference.getRunning(context));
        assertEquals(View.VISIBLE, home.findViewById(R.id.deactivate_layout).getVisibility());
    }
}
