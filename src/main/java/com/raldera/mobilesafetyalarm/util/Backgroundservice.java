/*
 * Watches for movement and for the charger being unplugged, and raises a loud alarm when the
 * matching alert is enabled in preferences. onCreate picks the alarm sound (the chosen file, or
 * the bundled alert as a fallback), holds a partial wake lock and creates the notification
 * channel. onStartCommand registers the accelerometer listener and a relay of receivers: the
 * system power-disconnect broadcast goes to PowerDisconnectedBCReceiver, which sends a local
 * broadcast to PowerDisconnectedReceiver, which calls start_alert. start_alert wakes the screen
 * and starts sound, vibration and a foreground notification. Depending on the chosen sound timer,
 * playSound may post a delayed stop that ends the service. onDestroy undoes every registration and
 * lock.
 */
package com.raldera.mobilesafetyalarm.util;

import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.raldera.mobilesafetyalarm.Home;
import com.raldera.mobilesafetyalarm.R;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class Backgroundservice extends Service implements SensorEventListener {
    /**
     * Cancelled in onDestroy; each new service instance builds its own.
     */
    Timer timer = new Timer();
    /**
     * Makes the volume-reset task and the launch of Home happen once per service life; onDestroy
     * sets it back to false.
     */
    Boolean is_shown_flag = false;
    TimerTask timerTask;
    Context context;
    KeyguardManager.KeyguardLock lock;
    KeyguardManager km;
    KeyguardManager.KeyguardLock kl;
    /**
     * Static, so each onCreate replaces it; onDestroy stops and releases it.
     */
    public static MediaPlayer mediaPlayer;

    /**
     * Static and created only while null, so later instances reuse the same Vibrator.
     */
    public static Vibrator vibrator;

    /**
     * False until the first accelerometer event arrives; that event only records a baseline.
     */
    public boolean mInitialized;
    SensorManager mSensorManager;
    Sensor mAccelerometer;
    /**
     * Smallest change per axis, in m/s², that counts as movement.
     */
    public final float NOISE = 2.0f;

    /**
     * Previous reading per axis; each new event is compared against it.
     */
    public float mLastX;
    public float mLastY;
    public float mLastZ;
    PowerManager.WakeLock wakeLock;

    /**
     * Acquired in onCreate and held until onDestroy, which keeps the CPU running while the screen
     * is off.
     */
    PowerManager.WakeLock wakeLock_partial;
    PowerManager mgr;
    String song_path;
    // Runs the alert timer's stop; onDestroy removes what it still holds, so a stopped alarm's
    // timer can't stop a later one.
    Handler handler = new Handler();

    public int onStartCommand(Intent intent, int flags, int startId) {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mAccelerometer = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Events arrive on onSensorChanged at the normal delay rate.
        mSensorManager.registerListener(this, mAccelerometer, SensorManager.SENSOR_DELAY_NORMAL);

        myPowerDisconnectedBCReceiver = new PowerDisconnectedBCReceiver();
//        We now have a BC receiver available to handle the broadcast
//        we want to tell the OS that this receiver should be called
//         when the ACTION_POWER_DISCONNECTED broadcast is triggered
        IntentFilter myPowerDisconnectedIntentFilter = new IntentFilter();
        myPowerDisconnectedIntentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
//        and we register the receiver with the system
        registerReceiver(myPowerDisconnectedBCReceiver, myPowerDisconnectedIntentFilter);

        // Reads the charging-alert preference when the event arrives, so changing that setting
        // takes effect without restarting the service.
        PowerDisconnectedReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (sharedpreference.getChargingAlert_Status(getApplicationContext()) == true){
                    start_alert();
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        // Must match the action string that PowerDisconnectedBCReceiver broadcasts.
        filter.addAction("com.raldera.POWER_DISCONNECTED");
        LocalBroadcastManager.getInstance(this).registerReceiver(PowerDisconnectedReceiver, filter);

        // START_STICKY: the system recreates the service if it kills it.
        return START_STICKY;
    }

    /**
     * Sets the music stream to its maximum volume with no flags, so no volume UI is shown, and
     * returns true in every case. start_alert calls it, and so does the 200 ms timer task, so a
     * volume the user lowers is raised again within about 200 ms.
     */
    public static boolean checkRingerIsOn(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int max_volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, max_volume, 0);
        return true;
    }


    /**
     * Registered with the system for ACTION_POWER_DISCONNECTED. It only relays the event onward
     * inside the app.
     */
    public class PowerDisconnectedBCReceiver extends BroadcastReceiver {

        public PowerDisconnectedBCReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Forward the power-disconnected event as an app-specific broadcast
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(
                    "com.raldera.POWER_DISCONNECTED"));
        }

    }

    BroadcastReceiver PowerDisconnectedReceiver;
    PowerDisconnectedBCReceiver myPowerDisconnectedBCReceiver;
    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }

    @Override
    public void onCreate() {
        context = getApplicationContext();
        lock = ((KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE)).newKeyguardLock("keyguard");
        mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        wakeLock_partial = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyWakeLock");
        // Released in onDestroy only if it is still held.
        wakeLock_partial.acquire();

        // "default" uses the bundled alert. "user_defined_music" and "user_defined_audio" play the
        // stored path if storage and the file both exist; otherwise they show a toast and fall
        // back to the bundled alert.
        if (sharedpreference.getSoundcode(this).equals("default")) {
            mediaPlayer = MediaPlayer.create(this, R.raw.alert);
        } else if (sharedpreference.getSoundcode(this).equals("user_defined_music")) {
            if (Environment.getExternalStorageDirectory().exists()) {
                song_path = sharedpreference.getSound(this);
                File song_file = new File(song_path);
                if (song_file.exists()) {
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(song_path));
                } else if (!song_file.exists()) {
                    Toast.makeText(this, "Song is removed or moved", Toast.LENGTH_SHORT)
                            .show();
                    mediaPlayer = MediaPlayer.create(this, R.raw.alert);
                }
            } else {
                Toast.makeText(this, "Memory card is not present", Toast.LENGTH_SHORT)
                        .show();
                mediaPlayer = MediaPlayer.create(this, R.raw.alert);
            }
        } else if (sharedpreference.getSoundcode(this).equals("user_defined_audio")) {

            if (Environment.getExternalStorageDirectory().exists()) {
                song_path = sharedpreference.getSound(this);
                File song_file = new File(song_path);
                if (song_file.exists()) {
                    mediaPlayer = MediaPlayer.create(this, Uri.parse(song_path));
                } else if (!song_file.exists()) {
                    Toast.makeText(this, "Song is removed or moved", Toast.LENGTH_SHORT)
                            .show();
                    mediaPlayer = MediaPlayer.create(this, R.raw.alert);
                }
            } else {
                Toast.makeText(this, "Memory card is not present", Toast.LENGTH_SHORT)
                        .show();
                mediaPlayer = MediaPlayer.create(this, R.raw.alert);
            }
        }

        // MediaPlayer.create returns null when the chosen file can't be played: the bundled alert
        // sound is used then too.
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(this, R.raw.alert);
        }
        // Looping keeps the alarm sounding until it is stopped by the timer or by onDestroy.
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(100, 100);
        }
        // From O on, the ongoing alert notification is shown only in a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("mobile safety alarm", "Mobile Safety Alarm", NotificationManager.IMPORTANCE_HIGH));
        }
        // Kept from an earlier instance if one exists.
        if (vibrator == null) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
        super.onCreate();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Acceleration along x, y and z in m/s².
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // The first reading becomes the baseline; it cannot trigger an alarm.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            mInitialized = true;
        } else {
            float deltaX = Math.abs(mLastX - x);
            float deltaY = Math.abs(mLastY - y);
            float deltaZ = Math.abs(mLastZ - z);
            // A change smaller than NOISE on an axis is dropped. Example: last reading (0, 9.8, 0)
            // and new reading (2.5, 9.0, 0.1) give deltas 2.5, 0.8 and 0.1, which become 2.5, 0
            // and 0, so only the x axis triggers.
            if (deltaX < NOISE) deltaX = 0.0f;
            if (deltaY < NOISE) deltaY = 0.0f;
            if (deltaZ < NOISE) deltaZ = 0.0f;
            // The baseline moves with every event, so only the change between two consecutive
            // readings counts and slow drift never adds up to a trigger.
            mLastX = x;
            mLastY = y;
            mLastZ = z;

            // The comparison is strict, so a delta of exactly 2.0 does not trigger.
            if (deltaX > NOISE || deltaY > NOISE || deltaZ > NOISE) {
                // Read on every qualifying event, so turning off the motion alert takes effect
                // right away.
                boolean is_motion_on = sharedpreference.getMotionAlert_Status(getApplicationContext());
                if (is_motion_on == true) {
                    start_alert();
                }
            }
        }
    }

    /**
     * Can run on every motion event or unplug. Volume and wake_lock run on each call, but the
     * isPlaying check keeps sound, vibration and the notification from restarting while the alarm
     * is already playing. The block guarded by is_shown_flag runs once.
     */
    public void start_alert() {

        Backgroundservice.checkRingerIsOn(Backgroundservice.this);
        //call function to wake phone
        wake_lock();

        // Relies on onCreate having set mediaPlayer.
        if (!mediaPlayer.isPlaying()) {
            startVibrate();
            playSound();
            Intent notification_intent = new Intent(this, Home.class);
            notification_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending_intent = PendingIntent.getActivity(this, 0, notification_intent, 0);

            Bitmap large_icon = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.ic_launcher);
            Notification noti = new NotificationCompat.Builder(this, "mobile safety alarm")
                    .setContentTitle("Mobile Safety Alarm")
                    .setTicker("Mobile Safety Alarm")
                    .setContentText("Safety")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(large_icon)
                    .setContentIntent(pending_intent).setOngoing(true).build();

            // Promotes the service to the foreground with an ongoing notification under id 101;
            // stopForeground(true) in onDestroy removes it.
            startForeground(101, noti);
        }
        if (!is_shown_flag) {
            // Keeps forcing maximum volume for as long as the timer runs.
            timerTask = new TimerTask() {

                @Override
                public void run() {
                    checkRingerIsOn(Backgroundservice.this);
                }
            };

            // First run after 200 ms, then every 200 ms, on the Timer's own thread.
            timer.scheduleAtFixedRate(timerTask, 200, 200);
            is_shown_flag = true;
            Intent i = new Intent(Backgroundservice.this, Home.class);
            // Starting an activity from a Service context requires NEW_TASK.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
        }
    }

    private void wake_lock() {
        // The wake lock is created and acquired only on the first call; later alerts reuse it
        // until onDestroy releases it.
        if (wakeLock == null) { // lazy loading: first call, create wakeLock via PowerManager.
            km = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            kl = km.newKeyguardLock("MyKeyguardLock");
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is
            // acquired. ON_AFTER_RELEASE keeps the screen lit briefly after release.
            wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK |
                    PowerManager.ACQUIRE_CAUSES_WAKEUP |
                    PowerManager.ON_AFTER_RELEASE, "MyWakeLock");
            wakeLock.acquire();
        }
    }

    private void playSound() {
        mediaPlayer.setLooping(true);
        mediaPlayer.start();
        // "Never" posts no automatic stop. Any timer value other than the four below also posts
        // nothing.
        if (!sharedpreference.getSoundtimer(this).equals("Never")) {
            // 5 minutes
            if (sharedpreference.getSoundtimer(this).equals("5 Min.")) {
                // The delay is minutes × 60 × 1000 ms, for example 5 × 60 × 1000 = 300000. The
                // handler is bound to the main thread's looper, where the service was created.
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // The steps run in order. If one throws, the rest, including stop_service,
                        // are skipped and the exception is only printed.
                        try {
                            mediaPlayer.stop();
                            vibrator.cancel();
                            // Home._is_active is a Boolean that may be null, so it is checked
                            // before unboxing.
                            if (Home._is_active != null) {
                                if (Home._is_active == true) {
                                    //call de-activation of service in home
                                    Home.deactive_alert(getApplicationContext());
                                }
                            }
                            sharedpreference.setRunning(getApplicationContext(), "abc");
                            // Stopping the service runs onDestroy, which removes any other
                            // callbacks still posted on handler.
                            stop_service();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 300000);
            } else if (sharedpreference.getSoundtimer(this).equals("10 Min.")) {
                // 10 minutes
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mediaPlayer.stop();
                            vibrator.cancel();
                            if (Home._is_active != null) {
                                if (Home._is_active == true) {
                                    //call de-activation of service in home
                                    Home.deactive_alert(getApplicationContext());
                                }
                            }
                            sharedpreference.setRunning(getApplicationContext(), "abc");
                            stop_service();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 600000);
            } else if (sharedpreference.getSoundtimer(this).equals("20 Min.")) {
                // 20 minutes
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mediaPlayer.stop();
                            vibrator.cancel();
                            if (Home._is_active != null) {
                                if (Home._is_active == true) {
                                    //call de-activation of service in home
                                    Home.deactive_alert(getApplicationContext());
                                }
                            }
                            sharedpreference.setRunning(getApplicationContext(), "abc");
                            stop_service();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1200000);
            } else if (sharedpreference.getSoundtimer(this).equals("30 Min.")) {
                // 30 minutes
                handler.postDelayed(new Runnable() {
                    public void run() {
                        try {
                            mediaPlayer.stop();
                            vibrator.cancel();
                            if (Home._is_active != null) {
                                if (Home._is_active == true) {
                                    //call de-activation of service in home
                                    Home.deactive_alert(getApplicationContext());
                                }
                            }
                            sharedpreference.setRunning(getApplicationContext(), "abc");
                            stop_service();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, 1800000);
            }
        }
    }

    public void startVibrate() {  // start vibrating
        // The first value is the delay before starting; the rest alternate between on and off
        // times in ms. They add up to 5900 ms.
        long[] pattern = {0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000};

        if (vibrator != null) {
            // A repeat index of -1 plays the pattern once, so vibration stops after about 5.9 s
            // even while the sound keeps looping.
            vibrator.vibrate(pattern, -1); // Start the vibration
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no new sensor event can reach start_alert while the player is
        // being released.
        mSensorManager.unregisterListener(this);
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        handler.removeCallbacksAndMessages(null);
        if (vibrator != null) {
            vibrator.cancel();
        }
        // Lets start_alert restart the timer task and open Home again.
        is_shown_flag = false;
        if (timer != null) {
            // Stops the repeated volume reset.
            timer.cancel();
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (wakeLock_partial != null && wakeLock_partial.isHeld()) {
            wakeLock_partial.release();
        }
        if (myPowerDisconnectedBCReceiver != null) {
            unregisterReceiver(myPowerDisconnectedBCReceiver);
        }
        if (PowerDisconnectedReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(PowerDisconnectedReceiver);
        }

        stopForeground(true);
        super.onDestroy();
    }

    public void stop_service() {
        // Ends this service, which leads to onDestroy.
        stopService(new Intent(Backgroundservice.this, Backgroundservice.class));
    }


}
