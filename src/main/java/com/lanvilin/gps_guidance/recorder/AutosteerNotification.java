/*
 * Shows and clears a single high-importance alert that opens RecordTrackActivity when tapped. The
 * constructor registers the channel on Android O and later, so an instance must exist before
 * notify is called. Each notify reposts under one fixed id, which replaces any alert still shown,
 * and cancel removes it.
 */
package com.lanvilin.gps_guidance.recorder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.lanvilin.gps_guidance.ui.RecordTrackActivity;
import com.alvorix.lanvilin.R;

public class AutosteerNotification {

    /**
     * Fixed id shared by notify and cancel, so each new message replaces the previous alert
     * instead of stacking beside it.
     */
    private static final int AUTOSTEER_NOTIFICATION_ID = 1000;

    private static final String AUTOSTEER_CHANNEL_ID = "autosteer";

    private final Context context;
    private final NotificationManagerCompat notificationManager;

    public AutosteerNotification(Context context) {
        this.context = context;
        notificationManager = NotificationManagerCompat.from(context);
        // Channels exist only from API 26; creating a channel whose id already exists updates it
        // rather than adding a second one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(AUTOSTEER_CHANNEL_ID,
                    context.getString(R.string.autosteer), NotificationManager.IMPORTANCE_HIGH);
            context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }
    }

    public void notify(String message) {

        final Intent activity = new Intent(context, RecordTrackActivity.class);
        // Request code 0 and an identical intent on every call let the system hand back the same
        // PendingIntent; FLAG_IMMUTABLE is required when targeting Android 12 and later.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, activity,
                PendingIntent.FLAG_IMMUTABLE);

        Notification notification = new NotificationCompat.Builder(context, AUTOSTEER_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_steering)
                .setContentIntent(contentIntent)

                .setTicker(message)
                .setContentTitle(context.getString(R.string.autosteer))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle()
                        .bigText(message))

                .setAutoCancel(true)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setDefaults(NotificationCompat.DEFAULT_SOUND)
                .build();
        notificationManager.notify(AUTOSTEER_NOTIFICATION_ID, notification);
    }

    public void cancel() {
        notificationManager.cancel(AUTOSTEER_NOTIFICATION_ID);
    }
}
