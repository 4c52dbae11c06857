package mobi.lanvilin.device.nmea;

import mobi.lanvilin.device.Device;
import mobi.lanvilin.device.correction.CorrectionDataReceiver;

/**
 * A GNSS receiver that speaks NMEA: location updates, raw sentences, and correction data input.
 */
public interface NmeaGpsDevice extends Device, NmeaProvider, CorrectionDataReceiver {

    void requestLocationUpdates(GpsStatusListener gpsStatusListener, float minDistance, long minTime);

    void removeLocationUpdates(GpsStatusListener gpsStatusListener);
}
