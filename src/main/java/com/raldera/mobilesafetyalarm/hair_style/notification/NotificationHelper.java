/*
 * Wraps a context to create one high-importance notification channel when constructed, then builds
 * and posts notifications on that channel. The constructor, channel setup and builder need API 26,
 * and the shown caller creates the helper only at that level. getManager fetches the
 * NotificationManager once and caches it for later calls.
 */
package com.raldera.mobilesafetyalarm.hair_style.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.raldera.mobilesafetyalarm.R;

public class NotificationHelper extends ContextWrapper {
    /**
     * Every builder from getWeeklyNotification posts under this channel id. Sound or visibility
     * settings the user changes for the channel stay tied to this id.
     */
    public static final String CHANNEL_FIVE_ID = "com.tech.nebula.tattoo.FIVE";
    public static final String CHANNEL_FIVE_NAME = "Channel Five";
    private NotificationManager notifManager;


    @RequiresApi(api = Build.VERSION_CODES.O)
    public NotificationHelper(Context base) {
        super(base);
        createChannels();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChannels() {
        notifManager = getManager();
        // IMPORTANCE_HIGH allows notifications on this channel to make sound and appear as
        // heads-up alerts.
        NotificationChannel fiveChannel = new NotificationChannel(CHANNEL_FIVE_ID, CHANNEL_FIVE_NAME, NotificationManager.IMPORTANCE_HIGH);
        fiveChannel.enableLights(true);
        fiveChannel.setLightColor(Color.RED);
        fiveChannel.setShowBadge(true);
        fiveChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        getManager().createNotificationChannel(fiveChannel);
    }

    public void notify(int id, Notification.Builder notification) {
        // The notification is built at posting time. Posting again with an id already shown
        // replaces that notification.
        getManager().notify(id, notification.build());
    }

    private NotificationManager getManager() {
        if (notifManager == null) {
            notifManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notifManager;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public Notification.Builder getWeeklyNotification(String title, String body, PendingIntent intent) {
        Uri notificationSoundURI = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        return new Notification.Builder(getApplicationContext(), CHANNEL_FIVE_ID).setContentTitle(title)
                .setContentText(body).setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                .setAutoCancel(true)
                .setOngoing(true)
                .setContentIntent(intent)
                .setOnlyAlertOnce(true)
                .setSound(notificationSoundURI);
    }

}
