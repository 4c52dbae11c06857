/*
 * Reads GGA fix data from fields numbered from 0 after the sentence id. Position parsing is left
 * to PositionParser. Subclasses such as EFR0602Parser reuse the same field layout through the
 * protected constructors that take a SentenceId. Each getter reads its own field on each call and
 * converts it, so an empty or malformed field fails only in the getter that reads it.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.Units;
import com.selrivel.nmea_parser.nmea.sentence.GGASentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * GPS fix data, e.g.
 * $GPGGA,123519,4807.038,N,01131.000,E,1,08,0.9,545.4,M,46.9,M,,*47
 */
class GGAParser extends PositionParser implements GGASentence {

    private static final int UTC_TIME = 0;
    private static final int LATITUDE = 1;
    private static final int LAT_HEMISPHERE = 2;
    private static final int LONGITUDE = 3;
    private static final int LON_HEMISPHERE = 4;
    private static final int FIX_QUALITY = 5;
    private static final int SATELLITES_IN_USE = 6;
    private static final int HORIZONTAL_DILUTION = 7;
    private static final int ALTITUDE = 8;
    private static final int ALTITUDE_UNITS = 9;
    private static final int GEOIDAL_HEIGHT = 10;
    private static final int GEOIDAL_HEIGHT_UNITS = 11;
    private static final int DGPS_AGE = 12;
    private static final int DGPS_STATION_ID = 13;

    public GGAParser(String nmea) {
        super(nmea, SentenceId.GGA);
    }

    public GGAParser(TalkerId tid) {
        // Creates an empty sentence of 14 fields, indexes 0 to 13.
        super(tid, SentenceId.GGA, DGPS_STATION_ID + 1);
    }

    /**
     * For sentences that carry a GGA body under another id.
     */
    protected GGAParser(String nmea, SentenceId type) {
        super(nmea, type);
    }

    protected GGAParser(TalkerId tid, SentenceId type) {
        super(tid, type, DGPS_STATION_ID + 1);
    }

    @Override
    public Time getTime() {
        // For example, "123519" becomes 12:35:19.0.
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public Position getPosition() {
        // Latitude "4807.038",N gives 48 + 7.038/60 = 48.1173, and longitude "01131.000",E gives
        // 11.5166667.
        Position p = parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
        // If the altitude field is empty, the position keeps its 0.0 default rather than throwing.
        // The value is taken as written and ALTITUDE_UNITS is not consulted.
        if (hasValue(ALTITUDE)) {
            p.setAltitude(getAltitude());
        }
        return p;
    }

    @Override
    public GpsFixQuality getFixQuality() {
        return GpsFixQuality.valueOf(getIntValue(FIX_QUALITY));
    }

    @Override
    public int getSatelliteCount() {
        return getIntValue(SATELLITES_IN_USE);
    }

    @Override
    public double getHorizontalDOP() {
        return getDoubleValue(HORIZONTAL_DILUTION);
    }

    @Override
    public double getAltitude() {
        return getDoubleValue(ALTITUDE);
    }

    @Override
    public Units getAltitudeUnits() {
        return Units.valueOf(getCharValue(ALTITUDE_UNITS));
    }

    @Override
    public double getGeoidalHeight() {
        return getDoubleValue(GEOIDAL_HEIGHT);
    }

    @Override
    public Units getGeoidalHeightUnits() {
        return Units.valueOf(getCharValue(GEOIDAL_HEIGHT_UNITS));
    }

    @Override
    public Double getDgpsAge() {
        // Empty unless differential corrections are in use.
        return getDoubleOrNullValue(DGPS_AGE);
    }

    @Override
    public String getDgpsStationId() {
        // Returns null rather than reading an empty field.
        return hasValue(DGPS_STATION_ID) ? getStringValue(DGPS_STATION_ID) : null;
    }
}
