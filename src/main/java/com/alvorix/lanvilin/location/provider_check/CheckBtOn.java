/*
 * Reports whether the device's Bluetooth adapter is on, as a StatusCheck that is READY when it is
 * and ERROR otherwise. The ERROR status offers an action that asks the default adapter to enable
 * itself. startCheck registers a receiver for adapter state changes on the application instance
 * and evaluates right away; each later state broadcast re-evaluates until stopCheck unregisters
 * the receiver.
 */
package com.alvorix.lanvilin.location.provider_check;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanvilin.gps_guidance.utils.LocalizationUtilKt;
import com.alvorix.lanvilin.R;
import com.alvorix.lanvilin.lanviLinApplication;
import com.alvorix.lanvilin.status_check.ActionStatusDescription;
import com.alvorix.lanvilin.status_check.StatusCheck;
import com.alvorix.lanvilin.status_check.StatusCode;
import com.alvorix.lanvilin.status_check.StatusDescription;

public class CheckBtOn extends StatusCheck {

    /**
     * Null on hardware without Bluetooth, which check treats as ERROR.
     */
    private BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            check();
        }
    };

    @Override
    public void startCheck() {
        // The receiver is registered before the first evaluation, so a state change that happens
        // right after it is still seen.
        lanviLinApplication
                .getInstance()
                .registerReceiver(btReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        // The broadcast only arrives on state changes, so the current state has to be read once
        // directly.
        check();
    }

    @Override
    public void stopCheck() {
        super.stopCheck();
        lanviLinApplication
                .getInstance()
                .unregisterReceiver(btReceiver);
    }

    private void check() {
        // Only STATE_ON counts as ready. STATE_TURNING_ON, STATE_TURNING_OFF and STATE_OFF all
        // give ERROR, so a check made while turning on shows ERROR until the STATE_ON broadcast
        // triggers a new check.
        if (btAdapter != null && btAdapter.getState() == BluetoothAdapter.STATE_ON) {
            updateAndNotify(StatusCode.READY, new StatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_bt_on_ready));
                }
            });


        } else {
            updateAndNotify(StatusCode.ERROR, new ActionStatusDescription() {
                @Override
                public String getDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_status_check_bt_on_error));
                }

                @Override
                public String getActionDescription(Context context) {
                    return LocalizationUtilKt.translate(context.getString(R.string.gps_source_bt_device_enable_bt));
                }

                @Override
                public void performAction(Context context) {
                    // Fetches the default adapter again instead of using the field, and skips the
                    // call when there is none.
                    BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (defaultAdapter != null) {
                        defaultAdapter.enable();
                    }
                }
            });
        }
    }
}
