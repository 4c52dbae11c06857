/*
 * Holds one lazily created, process-wide autosteer device with a logger named "Autosteer",
 * choosing a Wi-Fi or Ethernet connection from settings. Creation uses double-checked locking on a
 * volatile field. Destroying releases the logger and clears both references without taking the
 * lock, so the next request builds a new device.
 */
package com.alvorix.lanvilin.device;

import android.content.Context;

import com.alvorix.lanvilin.lanviLinSettings;

import mobi.lanvilin.device.autosteer.AutosteerDevice;
import mobi.lanvilin.device.connection.AbstractConnection;
import mobi.lanvilin.device.connection.EthernetConnection;
import mobi.lanvilin.device.connection.WifiApConnection;

public class DeviceManagerLite {
    private static volatile AutosteerDevice autosteerDevice;
    private static final Object lock = new Object();
    private static DeviceLogger autosteerDeviceLogger;

    /*Autosteer*/
    public static AutosteerDevice getAutosteerDevice(Context context) {
        // The volatile field is read once without locking; most calls return here after the device
        // exists.
        AutosteerDevice current = autosteerDevice;
        if (current != null) {
            return current;
        }
        synchronized (lock) {
            // Re-reading under the lock ensures that two racing first callers create only one
            // device.
            current = autosteerDevice;
            if (current != null) {
                return current;
            }
            autosteerDeviceLogger = DeviceLogger.getInstance("Autosteer");
            AbstractConnection connection = null;
            switch (lanviLinSettings.getAutosteerDeviceConnectionType()) {
                case WI_FI:
                case WI_FI_ROUTER:
                    // The configured SSID is wrapped in double quotes before it is handed to the
                    // connection.
                    String ssid = "\"" + lanviLinSettings.getAutosteerSsid() + "\"";
                    connection = new WifiApConnection(context.getApplicationContext(), ssid, autosteerDeviceLogger);
                    break;
                case ETHERNET:
                    connection = new EthernetConnection(context.getApplicationContext(), autosteerDeviceLogger);
                    break;
            }
            if (connection == null) {
                // Any other connection type leaves the field null, so every later call retries and
                // throws again.
                throw new RuntimeException("Unknown AutosteerDeviceConnectionType");
            }
            AutosteerDevice newValue = new AutosteerDevice(context.getApplicationContext(), connection, autosteerDeviceLogger, lanviLinSettings.getAutosteerHost(), "");
            autosteerDevice = newValue;
            return newValue;
        }
    }

    public static void destroyAutosteerDevice() {
        // The logger is released before the references are dropped; DeviceLogger.getInstance
        // caches per name, so a recreated device gets the same logger and file.
        setAutosteerDeviceLoggerEnabled(false);
        autosteerDevice = null;
        autosteerDeviceLogger = null;
    }

    public static void setAutosteerDeviceLoggerEnabled(boolean enable) {
        // This does nothing until getAutosteerDevice has created a logger.
        if (autosteerDeviceLogger != null) {
            if (enable) {
                autosteerDeviceLogger.init();
            } else {
                autosteerDeviceLogger.release();
            }
        }
    }

    public static boolean hasAutosteerDevice() {
        if (autosteerDevice != null) {
            return true;
        }
        synchronized (lock) {
            if (autosteerDevice != null) {
                return true;
            }
            return false;
        }
    }
}
