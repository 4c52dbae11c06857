package mobi.lanvilin.device.nmea;

import android.location.Location;

/**
 * Receives the locations an NMEA GPS device computes.
 */
public interface GpsStatusListener {

    void onLocationChanged(Location location);
}
