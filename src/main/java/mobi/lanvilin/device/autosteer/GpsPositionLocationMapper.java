/*
 * Converts a steering-controller GPSPosition into an Android Location with provider name external,
 * shaped as an RxJava Function for use in map. Coordinates, speed, heading and HDOP are copied
 * across, the receiver's GPS mode is collapsed into an NMEA-style fix quality, and fix quality,
 * satellite count and correction age travel in the Location's extras Bundle.
 */
package mobi.lanvilin.device.autosteer;

import android.location.Location;
import android.os.Bundle;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;

import io.reactivex.functions.Function;

import mobi.lanvilin.device.steer.talratec.models.GPSPosition;

public class GpsPositionLocationMapper implements Function<GPSPosition, Location> {

    private static final String EXTRA_GPS_QUALITY = "gps_quality";
    private static final String EXTRA_SAT_COUNT = "sat_count";

    /**
     * Public, unlike the other two keys, so code outside this class can read the correction age
     * back from the extras.
     */
    public static String AUTOSTEER_RTK_AGE = "AUTOSTEER_RTK_AGE";

    /**
     * A correction age above this replaces whatever quality the mode gave; an age of exactly 20
     * keeps the mode's quality.
     */
    private static final int RTK_AGE_STATUS_PERIOD = 20;

    @Override
    public Location apply(GPSPosition gpsPosition) throws Exception {
        Location loc = new Location("external");
        // The time is the device clock at mapping time, not a timestamp taken from the receiver.
        loc.setTime(System.currentTimeMillis());
        loc.setLatitude(gpsPosition.getLatitude());
        loc.setLongitude(gpsPosition.getLongitude());
        loc.setAltitude(gpsPosition.getAltitude());
        loc.setSpeed((float)gpsPosition.getSource().getSpeed_());
        loc.setBearing((float) gpsPosition.getSource().getHeading_());
        // Accuracy takes the HDOP figure as it is, with no scaling.
        loc.setAccuracy((float)gpsPosition.getSource().getHdop_());
        GpsFixQuality fixQuality;
        switch (gpsPosition.getSource().getGPSMode_()) {
            case NMEA_INVALID:
                fixQuality = GpsFixQuality.INVALID;
                break;
            case NMEA_GPS:
                fixQuality = GpsFixQuality.GPS;
                break;
            case NMEA_DGPS:
            case SBAS:
                fixQuality = GpsFixQuality.DGPS;
                break;
            case NMEA_RTK:
            case RTK_FIXED:
                fixQuality = GpsFixQuality.RTK; // Fixed
                break;
            case NMEA_FLOAT:
            case RTK_FLOAT:
                fixQuality = GpsFixQuality.FRTK; // Float
                break;
            default:
                fixQuality = GpsFixQuality.INVALID;
                break;
        }
        // Example: RTK_FIXED with age 25 ends as RTKAGE; the override applies even to INVALID.
        if(gpsPosition.getSource().getAgeOfCorrection_() > RTK_AGE_STATUS_PERIOD) {
            fixQuality = GpsFixQuality.RTKAGE;
        }

        Bundle extras = new Bundle();
        extras.putSerializable(EXTRA_GPS_QUALITY, fixQuality);
        extras.putInt(EXTRA_SAT_COUNT, gpsPosition.getSource().getSatelliteCount_());
        extras.putDouble(AUTOSTEER_RTK_AGE, gpsPosition.getSource().getAgeOfCorrection_());
        loc.setExtras(extras);
        return loc;
    }

}
