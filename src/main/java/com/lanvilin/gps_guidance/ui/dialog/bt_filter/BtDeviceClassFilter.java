/*
 * Accepts a Bluetooth device only when its major device class is uncategorized or miscellaneous,
 * so devices reporting a specific major class are filtered out.
 */
package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

public class BtDeviceClassFilter implements BtDeviceFilter {
    @Override
    public boolean accept(BluetoothDevice device) {
        int btClass = device.getBluetoothClass().getMajorDeviceClass();
        return btClass == BluetoothClass.Device.Major.UNCATEGORIZED ||
                btClass == BluetoothClass.Device.Major.MISC;
    }
}
