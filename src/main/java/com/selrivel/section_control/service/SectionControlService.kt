/*
 * Runs a foreground service whose binder, handed to every bound client, is a
 * SectionControlResolver. onCreate first posts a low-importance ongoing notification and promotes
 * the service to the foreground, and only then creates the resolver that onBind returns. onDestroy
 * cancels the app's notifications and stops the resolver. START_STICKY asks the system to recreate
 * the service after its process is killed. The notification manager is built lazily, and on API 26
 * and above building it also registers the channel that the notification names.
 */
package com.selrivel.section_control.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.util.Log
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.selrivel.section_control.resolver.SectionControlResolver

class SectionControlService : Service() {

    /**
     * Assigned in onCreate, which Android runs before onBind and onDestroy, so both can read it
     * without a null check.
     */
    private lateinit var sectionControlResolver: SectionControlResolver

    /**
     * First touched in startForegroundServiceWithNotification, so the channel is registered before
     * the notification is posted.
     */
    private val notificationManager by lazy { createNotificationManager() }

    override fun onCreate() {
        super.onCreate()
        Log.d(TAG, "Service: onCreate")
        startForegroundServiceWithNotification()
        sectionControlResolver = SectionControlResolver(this)
    }

    override fun onBind(intent: Intent?): IBinder = sectionControlResolver

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The start intent is ignored; START_STICKY lets the system restart the service later with
        // a null intent.
        return START_STICKY
    }

    override fun onRebind(intent: Intent?) {
        Log.d(TAG, "Service: onRebind, intent: $intent")
        super.onRebind(intent)
    }

    override fun onUnbind(intent: Intent?): Boolean {
        Log.d(TAG, "Service: onUnbind, intent: $intent")
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        Log.d(TAG, "Service: onDestroy")
        // NotificationManagerCompat.cancelAll removes every notification this app has shown, not
        // only the service's own.
        notificationManager.cancelAll()
        sectionControlResolver.stop()
        super.onDestroy()
        Log.d(TAG, "I am dead")
    }

    override fun onTrimMemory(level: Int) {
        Log.d(TAG, "Service: onTrimMemory, level: $level")
        super.onTrimMemory(level)
    }

    private fun createNotificationManager(): NotificationManagerCompat {
        val notificationManager = NotificationManagerCompat.from(this)

        // Notification channels exist only from API 26; on older versions NotificationCompat
        // ignores the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID,
                NOTIFICATION_CHANNEL_NAME,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationChannel.description = "Channel for Section Control foreground service"
            notificationManager.createNotificationChannel(notificationChannel)
        }

        return notificationManager
    }

    /**
     * notify and startForeground use the same id, so they show one notification rather than two.
     */
    private fun startForegroundServiceWithNotification() {
        val notification = buildNotification()

        // notify.
        notificationManager.notify(NOTIFICATION_ID, notification)

        // Start service with notification as a foreground service.
        startForeground(NOTIFICATION_ID, notification)
    }

    /**
     * setOngoing keeps the user from swiping it away, and setOnlyAlertOnce keeps later updates
     * under this id silent.
     */
    private fun buildNotification(): Notification {
        val notificationBuilder = NotificationCompat.Builder(
            this,
            NOTIFICATION_CHANNEL_ID
        )
            .setContentTitle("SelriVel Section Control")
            .setContentText("Section Control is working")
            .setSmallIcon(android.R.drawable.ic_dialog_map)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .setCategory(Notification.CATEGORY_SERVICE)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
        return notificationBuilder.build()
    }
    companion object {
        private const val TAG = "SectionControlService"

        private const val NOTIFICATION_CHANNEL_ID = "section_control_channel"
        private const val NOTIFICATION_CHANNEL_NAME = "Section Control Service"
        /**
         * startForeground rejects an id of 0, so this must stay non-zero.
         */
        private const val NOTIFICATION_ID = 2_188
    }
}
