package com.raldera.mobilesafetyalarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.raldera.mobilesafetyalarm.hair_style.editor.TestImageCaptureActivity;
import com.raldera.mobilesafetyalarm.util.Backgroundservice;
import com.raldera.mobilesafetyalarm.util.ScreenReceiver;
import com.raldera.mobilesafetyalarm.util.sharedpreference;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers for the job tests: each job starts at the launcher or at the screen that the app opens,
 * and goes on through the intents the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application context;

    @Before
    public void resetAppState() {
        // The app's statics outlive one test in Robolectric's class loader; a new app has these.
        context = RuntimeEnvironment.getApplication();
        // The host's part: media that MediaPlayer can open, and an accelerometer.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        charger(0);
        MainActivity.page = "MainActivity";
        Home.page_que = "Home";
        Home.set_pass = "No";
        Home._is_active = false;
        ScreenReceiver.wasScreenOn = true;
        Backgroundservice.mediaPlayer = null;
        Backgroundservice.vibrator = null;
        TestImageCaptureActivity.textsticker = null;
        com.raldera.mobilesafetyalarm.hair_style.editor.MainActivity.Current_Image_No = 0;
    }

    protected static <T extends Activity> T start(Class<T> activity) {
        T started = Robolectric.buildActivity(activity).setup().get();
        idle();
        return started;
    }

    /** Checks that the activity started the given screen, and opens it with that intent. */
    protected static <T extends Activity> T follow(Activity from, Class<T> activity) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(activity, intent).setup().get();
        idle();
        return started;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    protected static void click(Activity activity, int... ids) {
        for (int id : ids) {
            click(activity.getWindow().getDecorView(), id);
        }
    }

    protected static final int[] DIGITS = {R.id.zero, R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight, R.id.nine};

    protected static void type(View root, String digits) {
        for (char digit : digits.toCharArray()) {
            click(root, DIGITS[digit - '0']);
        }
    }

    protected static void type(Activity activity, String digits) {
        type(activity.getWindow().getDecorView(), digits);
    }

    protected Home home(String passCode, String key) {
        sharedpreference.setPassCode(context, passCode);
        sharedpreference.setPinNumber(context, key);
        return start(Home.class);
    }

    /** The host's sticky battery broadcast: 0 unplugged, else the plug type. */
    protected void charger(int plugged) {
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, plugged));
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** One finger down at the first point, moved through the others and lifted at the last (x, y pairs). */
    protected static void swipe(View view, float... points) {
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(time, time, action, points[i], points[i + 1], 0));
        }
        int last = points.length - 2;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, points[last], points[last + 1], 0));
        idle();
    }

    /** Draws a pattern through the given nodes (1 to 9, row by row) with one finger. */
    protected static void draw(View lockView, int... nodes) {
        float[] points = new float[nodes.length * 2];
        for (int i = 0; i < nodes.length; i++) {
            points[2 * i] = ((nodes[i] - 1) % 3 + 0.5f) * lockView.getWidth() / 3;
            points[2 * i + 1] = ((nodes[i] - 1) / 3 + 0.5f) * lockView.getHeight() / 3;
        }
        swipe(lockView, points);
    }
}
