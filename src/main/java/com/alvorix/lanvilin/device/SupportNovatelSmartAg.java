package com.alvorix.lanvilin.device;

import com.alvorix.lanvilin.device.connection.BtSerialConnection;

/**
 * Base of the NovAtel SmartAg receiver over Bluetooth serial: an NMEA GPS device that the
 * subclass configures (channel, steadyline) before reading.
 */
public class SupportNovatelSmartAg extends NmeaGpsDevice<BtSerialConnection> {

    public SupportNovatelSmartAg(BtSerialConnection connection, AbstractDevice.DeviceCallback callback, String deviceName, NmeaGpsDevice.GpsStatusListener gpsStatusListener) {
        super(connection, callback, deviceName, gpsStatusListener);
    }
}
