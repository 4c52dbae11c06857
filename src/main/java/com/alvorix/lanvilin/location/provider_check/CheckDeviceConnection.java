/*
 * Tracks a device connection through AbstractDevice callbacks, on top of
 * BaseCheckDeviceConnection. A connection marks the check READY. NOT_FOUND and CONNECTION_LOST
 * errors do not report ERROR; instead they schedule a full stop and start of the check after a
 * one-second delay. Any other error sets ERROR with a description naming the error and an action
 * that starts the check again. Callback reactions take effect only while the check is running, and
 * a pending delayed restart is cancelled on connection, on stop, and before a new one is
 * scheduled.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.Context;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.device.AbstractDevice;
import mobi.lanvilin.device.exception.DeviceException;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;
import com.alvorix.lanvilin.utils.CrashlyticsUtils;

import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class CheckDeviceConnection extends BaseCheckDeviceConnection
        implements AbstractDevice.DeviceCallback {

    /**
     * Seconds the timer in restartCheckWithDelay waits before stopping and starting the check.
     */
    private static final int RESTART_DELAY_SECONDS = 1;

    /**
     * Helper disposable for restarting the check with defined delay: {@link #RESTART_DELAY_SECONDS}
     */
    private Disposable restartDisposable;

    @Override
    public void stopCheck() {
        // Cancelling before the base stop keeps a pending timer from restarting a check that was
        // stopped on purpose. When the timer itself calls stopCheck, disposing its already
        // finished Completable has no effect.
        cancelRestartCheck();
        super.stopCheck();
    }

    @Override
    protected String getProgressMessage(Context context) {
        return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_progress_short));
    }

    @Override
    public void onConnected(AbstractDevice device) {
        // A connection makes any scheduled restart pointless, so it is cancelled even if the check
        // is no longer running.
        cancelRestartCheck();
        if (isRunning()) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_ready));
                }
            });
        }
    }

    /**
     * A disconnect on its own leaves the status unchanged.
     */
    @Override
    public void onDisconnected(AbstractDevice device) {
    }

    @Override
    public void onError(AbstractDevice device, DeviceException.DeviceError error) {
        if (isRunning()) {
            // For NOT_FOUND and CONNECTION_LOST the check keeps whatever status it already has and
            // retries in one second. Every other error is reported at once as ERROR.
            switch (error) {
                case NOT_FOUND:
                case CONNECTION_LOST:
                    restartCheckWithDelay();
                    break;

                default:
                    updateAndNotify(StatusCode.ERROR, new DeviceStatusDescription(error));
                    break;
            }
        }
    }

    private void restartCheckWithDelay() {
        cancelRestartCheck();
        // Completable.timer emits on RxJava's computation scheduler by default, and observeOn
        // moves the stop and start onto the Android main thread. Any error is passed to
        // CrashlyticsUtils.logThrowable instead of being rethrown.
        restartDisposable = Completable.timer(RESTART_DELAY_SECONDS, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> {
                    // Stopping first, then starting, sends the check through its normal start path
                    // again rather than only changing the status.
                    stopCheck();
                    startCheck();
                }, CrashlyticsUtils::logThrowable);
    }

    /**
     * Setting the field to null marks that no restart is pending, which makes repeated calls
     * harmless.
     */
    private void cancelRestartCheck() {
        if (restartDisposable != null) {
            restartDisposable.dispose();
            restartDisposable = null;
        }
    }

    /**
     * Shared by the connection-error descriptions. Its action calls startCheck on the enclosing
     * check directly, without stopping it first.
     */
    private abstract class DeviceConnectionErrorStatusDescription extends ActionStatusDescription {

        @Override
        public String getActionDescription(Context context) {
            return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_resolve));
        }

        @Override
        public void performAction(Context context) {
            CheckDeviceConnection.this.startCheck();
        }
    }

    public class DeviceStatusDescription extends DeviceConnectionErrorStatusDescription {
        private final DeviceException.DeviceError deviceError;

        public DeviceStatusDescription(DeviceException.DeviceError deviceError) {
            super();
            this.deviceError = deviceError;
        }

        public DeviceException.DeviceError getDeviceError() {
            return deviceError;
        }

        @Override
        public String getDescription(Context context) {
            // The enum name is appended in parentheses after the translated text, so the status
            // shows which DeviceError occurred.
            return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_connection_error_connecting)) + " (" + deviceError.name() + ")";
        }
    }

}
