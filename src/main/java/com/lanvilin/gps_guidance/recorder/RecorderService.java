/*
 * Base for foreground services that host a recorder. It holds a partial wake lock, keeps one
 * foreground notification, applies the app locale, and turns accuracy and location-status
 * callbacks into notifications only while no client is bound. Subclasses report through
 * isRecorderRunning, which gates the low-accuracy warning.
 */
package com.lanvilin.gps_guidance.recorder;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.alvorix.lanvilin.NotificationUtils;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinSettings;
import com.alvorix.lanvilin.location.LocationService;
import com.alvorix.lanvilin.utils.Localization;

import java.util.Locale;

public abstract class RecorderService extends Service implements AccuracyListener, LocationListener {

    /**
     * Created lazily and set back to null on release, so an acquire after a release builds a new
     * lock tagged with the package and class name.
     */
    private PowerManager.WakeLock wakeLock;
    protected String LOGTAG;
    /**
     * -1 means there is no foreground notification. The id is taken once and reused, so repeated
     * sendNotify calls update the same notification.
     */
    private int notifyID = -1;
    private int notifyAccuracyID = -1;
    /**
     * Subclasses set this field; while it is true, accuracy and status notifications are
     * suppressed.
     */
    protected boolean bounded;
    /**
     * onNotEnoughAccuracy reads this to avoid showing the warning again; this class never sets it.
     */
    protected boolean notEnoughAccuracy;

    protected void acquireWakelock() {
        if (wakeLock == null) {
            PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
            if (pm != null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getPackageName() + ":" + this.getClass().getSimpleName());
            }
        }
        // acquire wakelock
        if (wakeLock != null && !wakeLock.isHeld()) {
            Log.d(LOGTAG, "Acquire wakelock");
            // Acquired without a timeout, so the lock is held until releaseWakelock.
            wakeLock.acquire();
        }
    }

    protected void releaseWakelock() {
        if (wakeLock != null && wakeLock.isHeld()) { // release wakelock
            Log.d(LOGTAG, "Release wakelock");
            wakeLock.release();
            wakeLock = null;
        }
    }

    protected void sendNotify(String content) {
        NotificationUtils notify = NotificationUtils.getInstance(this);
        // check service id
        if (notifyID == -1) {
            notifyID = notify.getNewId();
        }
        // update or create notification
        startForeground(notifyID, createRunningNotification(content));
    }

    protected Notification createRunningNotification(String content) {
        return new NotificationCompat.Builder(this, "default_channel").setSmallIcon(R.drawable.notification_logo)
                        .setColor(getResources().getColor(com.alvorix.lanvilin.R.color.primary))
                        .setTicker(getString(R.string.measuredtype_gps)).setContentTitle(getString(com.alvorix.lanvilin.R.string.measuredtype_gps)).setContentText(content).build();
    }

    protected void removeNotify() {
        if (notifyID != -1) {
            // Passing true also removes the notification when the service leaves the foreground.
            stopForeground(true);
            notifyID = -1;
        }
    }

    /**
     * Applies the app locale setting to the service
     */
    protected void setServiceLocale() {
        Locale locale = Localization.getLocale(lanviLinSettings.getAppLocalization());
        Configuration config = getResources().getConfiguration();
        // Both the default Locale and the resources configuration change, so the getString calls
        // used for notifications return the app language.
        Locale.setDefault(locale);
        config.setLocale(locale);
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
    }

    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onNotEnoughAccuracy() {

        // disable notification
        if (bounded || !isRecorderRunning()) {
            if (notifyAccuracyID != -1) {
                NotificationUtils.getInstance(this).removeNotification(notifyAccuracyID);
            }
            return;
        }

        // skip if already flagged
        if (notEnoughAccuracy) {
            return;
        }

        // show notification
        String accuracyMessage = getString(R.string.message_not_enough_accuracy);
        // The first warning creates a notification and keeps its id; later warnings replace its
        // content.
        if (notifyAccuracyID == -1) {
            notifyAccuracyID = NotificationUtils.getInstance(this).createNotification(
                    R.drawable.notification_logo, accuracyMessage, accuracyMessage, null, false);
        } else {
            NotificationUtils.getInstance(this).setNotification(notifyAccuracyID, R.drawable.notification_logo,
                    accuracyMessage, accuracyMessage, null, false);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

        // skip if bounded
        if (bounded) {
            return;
        }

        // skip if not error
        if (!LocationService.isStatusCodeError(LocationService.getStatusCode(extras))) {
            return;
        }

        // send error notification
        LocationService.showErrorNotification(RecorderService.this, extras);
    }


    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    protected abstract boolean isRecorderRunning();
}
