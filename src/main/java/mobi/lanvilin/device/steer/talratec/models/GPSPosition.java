/*
 * Holds a mutable latitude, longitude and altitude. The two-coordinate constructor leaves altitude
 * at 0 and source at null. The report constructor copies the implement coordinates once, so later
 * setter calls change only this object, not the report that getSource returns.
 */
package mobi.lanvilin.device.steer.talratec.models;

import mobi.lanvilin.device.steer.talratec.api.capi.gps.CAPIGPSPosition;

/**
 * A latitude/longitude/altitude point. Built from a CAPI report it takes the implement position and
 * keeps the report as its source.
 */
public class GPSPosition {

    private double latitude;
    private double longitude;
    private double altitude;
    private CAPIGPSPosition source;

    public GPSPosition(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public GPSPosition(CAPIGPSPosition source) {
        // Calls methods on source before anything else, so a null report throws
        // NullPointerException.
        this(source.getImplementLatitude_(), source.getImplementLongitude_());
        this.altitude = source.getImplementAltitude_();
        this.source = source;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongtinude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public CAPIGPSPosition getSource() {
        return source;
    }
}
