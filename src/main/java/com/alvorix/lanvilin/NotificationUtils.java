/*
 * Posts simple notifications on the single channel "default_channel". Each getInstance call builds
 * a new object and registers the channel on API 26 and later. The notification id counter
 * therefore restarts at 1 for every instance. createNotification and getNewId both take ids from
 * that counter. setNotification builds a notification around an empty activity PendingIntent and
 * posts or replaces it under the given id.
 */
package com.alvorix.lanvilin;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

public class NotificationUtils {

    private NotificationManager manager;
    private Context context;
    public static final String DEFAULT_CHANNEL =
            "default_channel";

    /**
     * The counter is per instance, so two instances both hand out 1, and the second notify
     * replaces the first notification.
     */
    private int lastNotifyID = 1;

    //PRIVATE CONSTRUCTOR
    private NotificationUtils(Context context) {
        this.context = context;
        this.manager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        createDefaultNotificationChannel(context);
    }
    //STATIC FACTORY METHOD
    public static NotificationUtils getInstance(Context context) {
        return new NotificationUtils(context);
    }

    public int createNotification(int smallIcon, String ticker, String contentTitle, String contentText, boolean isAutoCancel) {
        setNotification(lastNotifyID, smallIcon, ticker, contentTitle, contentText, isAutoCancel);
        // Returns the id just used, then advances. The first call returns 1, and the next returns
        // 2.
        return lastNotifyID++;
    }


    public void setNotification(int notifyID, int smallIcon, String ticker, String contentTitle, String contentText, boolean isAutoCancel) {
        // Request code 0 with FLAG_UPDATE_CURRENT makes every call reuse one PendingIntent.
        // FLAG_IMMUTABLE satisfies the mutability flag that Android 12 targets require.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification n = buildNotification(smallIcon, ticker, contentTitle, contentText, isAutoCancel, contentIntent);

        // Posting with an id that is already shown replaces that notification.
        manager.notify(notifyID, n);
    }


    public void removeNotification(int notifyID) {
        manager.cancel(notifyID);
    }

    public void getNotification(int notifyID) {
        manager.cancel(notifyID);
    }


    public Notification buildNotification(int smallIcon, String ticker, String contentTitle, String contentText, boolean isAutoCancel, PendingIntent contentIntent) {
        // On API 26 and later the channel must already exist, which the constructor ensures.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, DEFAULT_CHANNEL)
                .setSmallIcon(smallIcon)
                .setContentIntent(contentIntent)
                .setTicker(ticker)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(isAutoCancel);
        return builder.build();
    }

    public int getNewId() {
        return lastNotifyID++;
    }

    public static void createDefaultNotificationChannel(Context context) {
        // Channels exist only from Android O. Creating one whose id already exists does not reset
        // the user's settings for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String name = context.getString(R.string.notification_default_channel_name);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(DEFAULT_CHANNEL, name, importance);
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

}
