/*
 * Accepts Bluetooth devices whose name contains the given text, ignoring case; a device with a
 * null or empty name is rejected, while for example "gps" matches "My GPS-01".
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

public class BtDeviceNameContainsFilter implements BtDeviceFilter {

    private String nameContains;

    public BtDeviceNameContainsFilter(String nameContains) {
        this.nameContains = nameContains.toLowerCase();
    }

    @Override
    public boolean accept(BluetoothDevice device) {
        String deviceName = device.getName();
        return !TextUtils.isEmpty(deviceName) && deviceName.toLowerCase().contains(nameContains);
    }
}
