package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.model.Units;

/**
 * GPS fix data (GGA): time, position, fix quality, satellites, HDOP, altitude above mean sea level, geoidal separation and the age of differential corrections.
 */
public interface GGASentence extends Sentence {

    Time getTime();

    /**
     * @return the position, its altitude taken from the antenna altitude field
     */
    Position getPosition();

    GpsFixQuality getFixQuality();

    int getSatelliteCount();

    double getHorizontalDOP();

    /**
     * @return antenna altitude above mean sea level
     */
    double getAltitude();

    Units getAltitudeUnits();

    /**
     * @return height of the geoid above the WGS84 ellipsoid
     */
    double getGeoidalHeight();

    Units getGeoidalHeightUnits();

    /**
     * @return age of the differential (RTK) corrections in seconds, or null when none are used
     */
    Double getDgpsAge();

    /**
     * @return the reference station id, or null when none is given
     */
    String getDgpsStationId();
}
