/*
 * Runs on each broadcast it receives. It picks one entry of the notification_text array at random.
 * If this process is in the foreground it cancels notification id 1; otherwise it posts a
 * notification that opens MainActivity. From Android O on, posting goes through NotificationHelper
 * with id 105 so that a channel exists. Earlier versions build the notification here and post it
 * under id 1.
 */
package com.raldera.mobilesafetyalarm.hair_style.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.raldera.mobilesafetyalarm.R;
import com.raldera.mobilesafetyalarm.hair_style.editor.MainActivity;

import java.util.Random;

/**
 * Posts a randomly chosen reminder text. When this app is in front, it clears the
 * notification instead.
 */
public class NotificationBroadcastReciever extends BroadcastReceiver {
    NotificationManager notifManager;
    private static final int notification_five = 105;
    /**
     * Created only on Android O and later. postNotification depends on it and is called only from
     * that branch of onReceive.
     */
    private NotificationHelper notificationHelper;


    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A new helper is made for each broadcast. The channel creation it repeats does no
            // harm, because the system keeps an existing channel with the same id.
            notificationHelper = new NotificationHelper(context);
        }

        // The app counts as in the foreground only while its own process is: a task of the app
        // left in recents does not count.
        ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills in the importance of this process only, and the foreground test
        // below reads that value.
        ActivityManager.getMyMemoryState(appProcess);
        Log.d("package_name","package_name"+context.getPackageName());

        Resources resources = context.getResources();
        String[] notification_text = resources.getStringArray(R.array.notification_text);
        // nextInt(length) returns an index from 0 to length minus 1. For example, with 4 texts it
        // picks 0 to 3. An empty array would make nextInt throw.
        String text = notification_text[new Random().nextInt(notification_text.length)];

        // Only notify when the app is not in the foreground
        if(appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancel(1);
        }else{
            long when = System.currentTimeMillis();
            // Casting the millisecond clock to int keeps its low 32 bits, so the value can be
            // negative. It serves only as the PendingIntent request code, which gives each
            // broadcast its own PendingIntent.
            int notifyID = (int) when ;
            Intent mainActivity = new Intent(context, MainActivity.class);
            // SINGLE_TOP together with CLEAR_TOP brings an existing MainActivity to the top and
            // hands it the intent, instead of stacking a new instance.
            mainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(context, notifyID, mainActivity, 0);
            Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                // notification_five is the only id for which postNotification builds anything, so
                // this call always posts.
                postNotification(notification_five,context.getString(R.string.app_name), text, pendingIntent);

            } else {
                Notification notification = new Notification.Builder(context)
                        .setContentTitle(context.getString(R.string.app_name)).setContentText(text)
                        .setSmallIcon(R.drawable.notification_icon)
                        .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))
                        .setSound(notificationSoundURI)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true).build();

                NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

                // Reusing id 1 replaces an earlier notification from this branch rather than
                // adding a second one. It is also the id the foreground branch cancels.
                notificationManager.notify(1, notification);
            }
        }



    }

    /**
     * Any id other than notification_five leaves the builder null, and then nothing is posted.
     */
    public void postNotification(int notifyId, String title, String body, PendingIntent intent) {
        Notification.Builder builder = null;
        switch (notifyId) {
            case notification_five:
                builder = notificationHelper.getWeeklyNotification(title, body, intent);
                break;
        }


        if (builder != null) {

            notificationHelper.notify(notifyId, builder);
        }

    }
}
