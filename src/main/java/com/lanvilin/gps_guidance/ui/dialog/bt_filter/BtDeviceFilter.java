package com.lanvilin.gps_guidance.ui.dialog.bt_filter;

import android.bluetooth.BluetoothDevice;

/**
 * Decides which discovered Bluetooth devices the source list shows.
 */
public interface BtDeviceFilter {
    boolean accept(BluetoothDevice device);
}
