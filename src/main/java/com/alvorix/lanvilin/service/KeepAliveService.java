/*
 * Keeps a job service running for keepAliveDelay milliseconds after work ends, or longer while the
 * device is on mains or USB power. startKeepAlive registers a battery receiver and reads the
 * current power state. On power it only schedules the foreground notification after the delay. On
 * battery it goes foreground at once and schedules a stop after the delay. The battery receiver
 * then moves between these states as power comes and goes, using the handler's queued messages as
 * timers. stopKeepAlive, also run from onDestroy, undoes all of it; subclasses supply the
 * notification and foreground service type.
 */
package com.alvorix.lanvilin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.job.JobService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.Log;

import androidx.core.app.ServiceCompat;
import androidx.core.content.ContextCompat;

import java.util.concurrent.TimeUnit;

public abstract class KeepAliveService extends JobService {

    private static final int MSG_STOP_SELF = 0;
    private static final int MSG_SHOW_NOTIFICATION = 1;
    private static final String EXTRA_SERVICE_CLASS = "service_class";
    private final String LOGTAG;
    private long keepAliveDelay;
    private boolean keepAliveEnabled = false;
    private boolean runningForeground = false;
    private BroadcastReceiver stopServiceReceiver;
    private static final String ACTION_STOP_SERVICE = "com.alvorix.lanvilin.ecu.intent.action.LOCATION_SERVICE.STOP";
    private final BroadcastReceiver batteryChangedReceiver;
    /**
     * Queued MSG_STOP_SELF and MSG_SHOW_NOTIFICATION messages are the pending-timer state; the
     * hasMessages checks elsewhere read them to choose each transition.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_STOP_SELF:
                    stopSelf();
                    break;
                case MSG_SHOW_NOTIFICATION:
                    showRunningNotification();
                    break;
            }
            return true;
        }
    });

    /**
     * keepAliveDelay is in milliseconds, as sendEmptyMessageDelayed expects, and serves as both
     * the notification delay and the stop delay.
     */
    public KeepAliveService(String logtag, long keepAliveDelay) {
        LOGTAG = logtag;
        this.keepAliveDelay = keepAliveDelay;
        batteryChangedReceiver = new BatteryChangedReceiver();
    }

    @Override
    public void onDestroy() {
        stopKeepAlive();
    }

    protected void stopSelfDelayed(long delay) {
        // Only one stop is ever queued, and a repeat call does not restart the timer, so the first
        // deadline holds; for example, a 300000 ms delay logs "05:00".
        if (!handler.hasMessages(MSG_STOP_SELF)) {
            Log.d(LOGTAG, "STOP SERVICE DELAYED in "
                    + DateUtils.formatElapsedTime(TimeUnit.SECONDS.convert(delay, TimeUnit.MILLISECONDS)));
            handler.sendEmptyMessageDelayed(MSG_STOP_SELF, delay);
        }
    }

    protected void cancelStopSelfDelayed() {
        if (handler.hasMessages(MSG_STOP_SELF)) {
            Log.d(LOGTAG, "CANCELLED STOP SERVICE DELAYED");
            handler.removeMessages(MSG_STOP_SELF);
        }
    }

    protected void startKeepAlive() {
        if (!keepAliveEnabled) {
            Log.d(LOGTAG, "KEEPING SERVICE ALIVE");
            keepAliveEnabled = true;
            // ACTION_BATTERY_CHANGED is sticky, so registering returns the current battery intent
            // at once and the power state is known without waiting for a broadcast.
            Intent batteryStatus = registerReceiver(batteryChangedReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            if (isPowerSourceConnected(batteryStatus)) {
                showRunningNotificationDelayed();
            } else {
                // On battery the service goes foreground now and stops itself after keepAliveDelay
                // unless power is reconnected first.
                showRunningNotification();
                stopSelfDelayed(keepAliveDelay);
            }
        }
    }

    protected void stopKeepAlive() {
        if (keepAliveEnabled) {
            keepAliveEnabled = false;
            // The keepAliveEnabled guard ensures the receiver is registered, so unregistering here
            // does not throw for an unknown receiver.
            unregisterReceiver(batteryChangedReceiver);
            dismissRunningNotification();
            cancelStopSelfDelayed();
        }
    }

    protected void showRunningNotification() {
        if (!runningForeground) {
            Log.d(LOGTAG, "SHOW RUNNING NOTIFICATION");
            runningForeground = true;
            // The notification id is fixed at 1. The stop receiver lives only while in foreground,
            // paired with the unregister in dismissRunningNotification.
            ServiceCompat.startForeground(this,
                    1,
                    createRunningNotification(),
            getServiceType());
            stopServiceReceiver = new StopServiceReceiver();
            ContextCompat.registerReceiver(this, stopServiceReceiver,
                    new IntentFilter(ACTION_STOP_SERVICE), ContextCompat.RECEIVER_NOT_EXPORTED);
        }
    }

    protected void dismissRunningNotification() {
        if (runningForeground) {
            Log.d(LOGTAG, "DISMISS RUNNING NOTIFICATION");
            runningForeground = false;
            stopForeground(true);
            unregisterReceiver(stopServiceReceiver);
            stopServiceReceiver = null;

        } else {
            // If the service never went foreground, a queued delayed show is dropped so the
            // notification cannot appear after keep-alive has ended.
            cancelShowRunningNotificationDelayed();
        }
        
    }

    protected void showRunningNotificationDelayed() {
        if (!handler.hasMessages(MSG_SHOW_NOTIFICATION)) {
            Log.d(LOGTAG, "SHOW RUNNING NOTIFICATION in "
                    + DateUtils.formatElapsedTime(TimeUnit.SECONDS.convert(keepAliveDelay, TimeUnit.MILLISECONDS)));
            handler.sendEmptyMessageDelayed(MSG_SHOW_NOTIFICATION, keepAliveDelay);
        }
    }

    protected void cancelShowRunningNotificationDelayed() {
        if (handler.hasMessages(MSG_SHOW_NOTIFICATION)) {
            Log.d(LOGTAG, "CANCELLED RUNNING NOTIFICATION");
            handler.removeMessages(MSG_SHOW_NOTIFICATION);
        }
    }

    private boolean isPowerSourceConnected(Intent batteryStatus) {
        if (batteryStatus != null) {
            // Are we charging / charged?
            int plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            int status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
            // Only a USB or AC plug counts, and the status must also be charging or full; absent
            // extras default to -1, which matches neither, giving false.
            boolean usbCharge = plugged == BatteryManager.BATTERY_PLUGGED_USB
                    || plugged == BatteryManager.BATTERY_PLUGGED_AC;

            boolean isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING
                    || status == BatteryManager.BATTERY_STATUS_FULL;
            return usbCharge && isCharging;
        }
        return false;
    }

    protected abstract Notification createRunningNotification();

    protected PendingIntent createStopServicePendingIntent() {
        return PendingIntent.getBroadcast(
                this,
                0,
                new Intent(ACTION_STOP_SERVICE)
                        .putExtra(EXTRA_SERVICE_CLASS, getClass().getName()),
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT
        );
    }

    protected abstract int getServiceType();

    private class StopServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String serviceClass = intent.getStringExtra(EXTRA_SERVICE_CLASS);
            // On a name match this stops the service, cancels all of the app's notifications and
            // ends the process.
            if (KeepAliveService.this.getClass().getName().equals(serviceClass)) {
                stopSelf();
                NotificationManager mNotificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                mNotificationManager.cancelAll();
                System.exit(0);
            }
        }
    }

    private class BatteryChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean powerSourceConnected = isPowerSourceConnected(intent);
            // Three transitions: a notification is pending and power is lost, so go foreground now
            // and start the stop timer; a stop is pending and power returns, so cancel it; no stop
            // is pending and the device is unplugged, so start one. Any other combination, such as
            // power present with the notification still pending, changes nothing.
            if (handler.hasMessages(MSG_SHOW_NOTIFICATION) && !powerSourceConnected) {
                Log.d(LOGTAG, "POWER SOURCE DISCONNECTED");
                cancelShowRunningNotificationDelayed();
                showRunningNotification();
                stopSelfDelayed(keepAliveDelay);
            } else if (handler.hasMessages(MSG_STOP_SELF) && powerSourceConnected) {
                Log.d(LOGTAG, "POWER SOURCE CONNECTED");
                cancelStopSelfDelayed();
            } else if (!handler.hasMessages(MSG_STOP_SELF) && !powerSourceConnected) {
                Log.d(LOGTAG, "POWER SOURCE DISCONNECTED");
                stopSelfDelayed(keepAliveDelay);
            }
        }
    }
}
