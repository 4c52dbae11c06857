/*
 * Holds a geographic point in decimal degrees with an altitude and a datum. Each constructor
 * passes latitude and longitude through the setters, so the range checks apply from the start.
 * Altitude has no range check and defaults to 0.0, and the datum defaults to WGS84. The equals and
 * hashCode methods use the same four fields.
 */
package com.selrivel.nmea_parser.nmea.model;

/**
 * Geographic position in decimal degrees (south and west negative), with altitude in meters.
 */
public class Position {

    private double latitude;
    private double longitude;
    private double altitude = 0.0;
    private Datum datum = Datum.WGS84;

    public Position(double lat, double lon) {
        setLatitude(lat);
        setLongitude(lon);
    }

    public Position(double lat, double lon, double alt) {
        this(lat, lon);
        this.altitude = alt;
    }

    /**
     * Altitude keeps its 0.0 default here, because this constructor only sets the datum.
     */
    public Position(double lat, double lon, Datum datum) {
        this(lat, lon);
        this.datum = datum;
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * @throws IllegalArgumentException if the value is out of -90..90
     */
    public void setLatitude(double latitude) {
        if (latitude < -90 || latitude > 90) {
            throw new IllegalArgumentException("Latitude out of bounds -90..90 degrees: " + latitude);
        }
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * @throws IllegalArgumentException if the value is out of -180..180
     */
    public void setLongitude(double longitude) {
        if (longitude < -180 || longitude > 180) {
            throw new IllegalArgumentException("Longitude out of bounds -180..180 degrees: " + longitude);
        }
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public Datum getDatum() {
        return datum;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Position)) return false;
        Position p = (Position) o;
        // Double.compare treats NaN as equal to itself and tells 0.0 from -0.0, so a point at 0.0
        // does not equal one at -0.0. The datum is compared with ==, by reference.
        return Double.compare(p.latitude, latitude) == 0 && Double.compare(p.longitude, longitude) == 0
                && Double.compare(p.altitude, altitude) == 0 && datum == p.datum;
    }

    @Override
    public int hashCode() {
        // Objects.hash boxes each double, and Double.hashCode agrees with Double.compare, so equal
        // positions give equal hashes.
        return java.util.Objects.hash(latitude, longitude, altitude, datum);
    }

    @Override
    public String toString() {
        // Locale.ROOT keeps '.' as the decimal mark whatever the default locale is. The datum is
        // not printed, e.g. "[48.1173000, 11.5166667, 545.400]".
        return String.format(java.util.Locale.ROOT, "[%.7f, %.7f, %.3f]", latitude, longitude, altitude);
    }
}
