/*
 * Builds and refreshes one ongoing notification that reports the connection state of Selrivel
 * controllers and offers a connect or disconnect button. Call createNotificationManager first so
 * that the high-importance channel exists on Android 8 and later. createNotification then gives a
 * base builder. getContentText fills it with a title, text and large icon chosen by how many
 * controllers there are. setActionsToNotification adds a button whose PendingIntent sends a start
 * or stop action, plus a serial number, to SelrivelControllerService. Each helper changes the
 * builder in place and returns it, so the calls can be chained before build().
 */
package com.selrivel.device.controller.notification

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.selrivel.device.controller.SelrivelControllerService
import com.selrivel.device.controller.R
import com.selrivel.selrivel_sdk.SelrivelController
import com.selrivel.selrivel_sdk.engine.ConnectionState
import com.selrivel.model.DeviceType

object NotificationUtils {
    /**
     * A fixed id, so each post under it replaces the earlier notification instead of adding a
     * second one.
     */
    const val NOTIFICATION_ID = 2187
    /**
     * On API 26 and later the builder's channel id must match the channel registered in
     * createNotificationManager, or the notification is not shown.
     */
    private const val CHANNEL_ID = "Selrivel channel"
    private const val CHANNEL_NAME = "Selrivel"
    /**
     * These action strings and the serial-number extra key are the contract between the
     * PendingIntents built below and SelrivelControllerService.
     */
    const val ACTION_NOTIFICATION_START = "com.selrivel.device.controller:Connect"
    const val ACTION_NOTIFICATION_STOP = "com.selrivel.device.controller:Disconnect"
    const val ARG_DEVICE_SERIAL_NUMBER = "com.selrivel.device.controller:SerialNumber"
    private const val GROUP_KEY_CONNECTION_STATE =
        "com.selrivel.device.controller.notification.CONNECTION_STATE"
    private const val BACKGROUND_COLOR = 0xFFCF01

    /**
     * Returns the compat manager on every API level but registers the channel only on API 26 and
     * later, where channels exist.
     */
    fun createNotificationManager(context: Context): NotificationManagerCompat {
        val notificationManager = NotificationManagerCompat.from(context)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_NAME,
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                description = context.getString(R.string.selrivel_controller_channel_description)
            }
            // Registering an existing channel id again does not create a duplicate; the platform
            // updates its name and description.
            notificationManager.createNotificationChannel(channel)
        }
        return notificationManager
    }

    /**
     * Returns an unbuilt builder with no title, text or actions, so content and buttons must be
     * added before build().
     */
    fun createNotification(context: Context) = NotificationCompat.Builder(context, CHANNEL_ID)
        .setSmallIcon(R.drawable.ic_notification)
        .setShowWhen(false)
        .setOngoing(true)
        .setLocalOnly(true)
        .setAutoCancel(true)
        .setColor(context.getColor(R.color.notification_background))
        .setColorized(true)
        .setSilent(true)
        .setChannelId(CHANNEL_ID)
        .setCategory(Notification.CATEGORY_SERVICE)
        .setVisibility(Notification.VISIBILITY_PUBLIC)
        .setPriority(NotificationManager.IMPORTANCE_MAX)

    /**
     * Rasterizes a drawable at its intrinsic size. The drawable must have positive intrinsic width
     * and height, because createBitmap throws for zero or negative sizes, and the double-bang
     * throws if the resource id resolves to nothing.
     */
    private fun getBitmapFromVectorDrawable(context: Context, drawableId: Int): Bitmap {
        val drawable = ContextCompat.getDrawable(context, drawableId)!!
        val bitmap = Bitmap.createBitmap(
            drawable.intrinsicWidth,
            drawable.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        // Without bounds a drawable draws nothing, so it is stretched to cover the whole bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }

    /**
     * Adds at most one action and returns the same builder. Nothing here removes actions already
     * on the builder, so a reused builder keeps earlier buttons.
     */
    fun setActionsToNotification(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        serialNumber: String,
        state: ConnectionState?
    ) = notificationBuilder.apply {
        // A null state falls to the else branch, so no button is added.
        when (state) {
            ConnectionState.IDLE, ConnectionState.DISCONNECTED -> {
                addAction(
                    R.drawable.ic_play_24,
                    context.getString(R.string.selrivel_controller_connect),
                    getPendingIntentStartSelrivel(context, serialNumber)
                )
            }

            // No button while disconnecting, so the user cannot start or stop again in the middle
            // of a teardown.
            ConnectionState.DISCONNECTING -> Unit

            ConnectionState.CONNECTED, ConnectionState.CONNECTING, ConnectionState.RECONNECTING -> {
                addAction(
                    R.drawable.ic_stop_24,
                    context.getString(R.string.selrivel_controller_disconnect),
                    getPendingIntentStopSelrivel(context, serialNumber)
                )
            }

            else -> Unit
        }
    }

    /**
     * Sets every content field in each branch, clearing text and style where unused, so a reused
     * builder keeps nothing from an earlier branch.
     */
    fun getContentText(
        context: Context,
        notificationBuilder: NotificationCompat.Builder,
        deviceControllerList: List<SelrivelController>
    ) = notificationBuilder.apply {
        // For example, three controllers take the else branch: the title carries the count 3, and
        // the expanded view shows three lines, one per controller, each ending in a newline.
        when (deviceControllerList.size) {
            0 -> {
                setContentTitle(context.getString(R.string.selrivel_controller_no_devices))
                setLargeIcon(getBitmapFromVectorDrawable(context, R.drawable.ic_24_logo))
                setContentText(null)
                setStyle(null)
            }

            1 -> {
                // Reads the current value of the controller's state flow once, so the text stays
                // as it was until this method runs again.
                val controller = deviceControllerList.first()
                setContentTitle(
                    context.getString(
                        R.string.selrivel_controller_device_simple,
                        controller.deviceId,
                        controller.deviceIp
                    )
                )
                setContentText(
                    context.getString(
                        R.string.selrivel_controller_state,
                        getStateDescription(context, controller.state.value)
                    )
                )
                // The when is exhaustive over DeviceType with no else, so a new device type does
                // not compile until it is given an image here.
                val image = when (controller.deviceType) {
                    DeviceType.BASE -> R.drawable.img_l2_base
                    DeviceType.ROVER -> R.drawable.img_l2_rover
                    DeviceType.POWERSTEER -> R.drawable.img_powersteer
                    DeviceType.MOVING_BASE -> R.drawable.img_dual_kit_secondary
                    DeviceType.MOVING_ROVER -> R.drawable.img_dual_kit_main
                    DeviceType.CONTROL_SWITCH_PANEL -> R.drawable.img_csp
                }
                setLargeIcon(getBitmapFromVectorDrawable(context, image))
                setStyle(null)
            }

            else -> {
                setContentTitle(
                    context.getString(
                        R.string.selrivel_controller_devices,
                        deviceControllerList.size
                    )
                )
                setContentText(null)
                setLargeIcon(getBitmapFromVectorDrawable(context, R.drawable.img_dual_kit))
                setStyle(
                    NotificationCompat.BigTextStyle()
                        .bigText(getBigText(context, deviceControllerList))
                        .setBigContentTitle(
                            context.getString(
                                R.string.selrivel_controller_devices,
                                deviceControllerList.size
                            )
                        )
                )
            }
        }
    }

    /**
     * Joins one formatted line per controller, with id, IP and state, in list order.
     */
    private fun getBigText(context: Context, deviceControllerList: List<SelrivelController>) =
        buildString {
            deviceControllerList.forEach {
                append(
                    context.getString(
                        R.string.selrivel_controller_device,
                        it.deviceId,
                        it.deviceIp,
                        getStateDescription(context, it.state.value)
                    )
                ).append('\n')
            }
        }

    /**
     * IDLE and DISCONNECTED share one label, so the user sees no difference between them.
     */
    private fun getStateDescription(context: Context, state: ConnectionState) = context.getString(
        when (state) {
            ConnectionState.IDLE -> R.string.selrivel_controller_disconnected
            ConnectionState.RECONNECTING -> R.string.selrivel_controller_reconnecting
            ConnectionState.DISCONNECTING -> R.string.selrivel_controller_disconnecting
            ConnectionState.CONNECTING -> R.string.selrivel_controller_connecting
            ConnectionState.CONNECTED -> R.string.selrivel_controller_connected
            ConnectionState.DISCONNECTED -> R.string.selrivel_controller_disconnected
        }
    )

    private fun getPendingIntentStartSelrivel(
        context: Context,
        serialNumber: String
    ): PendingIntent {
        val startIntent =
            Intent(context, SelrivelControllerService::class.java).apply {
                action = ACTION_NOTIFICATION_START
                putExtra(ARG_DEVICE_SERIAL_NUMBER, serialNumber)
            }
        // Request code 0 is shared by start and stop, but the two intents differ in action, so
        // they stay separate PendingIntents. FLAG_UPDATE_CURRENT replaces the serial-number extra
        // of an existing one with the same action, and FLAG_IMMUTABLE stops the receiver from
        // changing the intent.
        return PendingIntent.getService(
            context, 0, startIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    private fun getPendingIntentStopSelrivel(
        context: Context,
        serialNumber: String
    ): PendingIntent {
        val disconnectIntent =
            Intent(context, SelrivelControllerService::class.java).apply {
                action = ACTION_NOTIFICATION_STOP
                putExtra(ARG_DEVICE_SERIAL_NUMBER, serialNumber)
            }
        return PendingIntent.getService(
            context, 0, disconnectIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
