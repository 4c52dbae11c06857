/*
 * Reports whether the phone's GPS location provider is switched on, as a StatusCheck whose status
 * is worked out again whenever the system broadcasts that the set of enabled providers changed.
 * startCheck registers the receiver on the application and evaluates once straight away; stopCheck
 * runs the base stop and then unregisters. The receiver and check() share only the status kept by
 * the base class.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.provider.Settings;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

/**
 * READY while the phone's GPS location provider is enabled, ERROR otherwise (with an action that
 * opens the location settings). Re-evaluated on every providers-changed broadcast.
 */
public class CheckGpsOn extends StatusCheck {

    /**
     * Kept as one field so that the same receiver instance is registered in startCheck and
     * unregistered in stopCheck. Android throws when unregistering a receiver that is not
     * registered, so stopCheck has to follow a startCheck.
     */
    private final BroadcastReceiver providersReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    @Override
    public void startCheck() {
        lanviLinApplication
                .getInstance()
                .registerReceiver(providersReceiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        // Evaluated at once because the broadcast only reports later changes, not the provider
        // state at the moment the check starts.
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        lanviLinApplication
                .getInstance()
                .unregisterReceiver(providersReceiver);
    }

    private void check() {
        LocationManager locationManager = (LocationManager) lanviLinApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
        // A null LocationManager is treated like a disabled provider and gives ERROR.
        if (locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_on_ready));
                }
            });
        } else {
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_available_error));
                }

                @Override
                public String getActionDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_gps_on_action));
                }

                @Override
                public void performAction(Context context) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // NEW_TASK lets the settings screen start from a context that is not an
                    // activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }
}
