/*
 * BtDeviceFilter that passes every BluetoothDevice, so nothing is filtered out.
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;

/**
 * Shows every device.
 */
public class BtDeviceAllFilter implements BtDeviceFilter {
    /**
     * The device is never read, so a null device also passes.
     */
    @Override
    public boolean accept(BluetoothDevice device) {
        return true;
    }
}
