/*
 * Declares GBS data: latitude, longitude and altitude errors, a satellite id held as a String,
 * probability, estimate, deviation and time, each with a setter.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * Fields of the GBS sentence; GBSParser gives their layout.
 */
public interface GBSSentence extends Sentence {

    double getLatitudeError();
    /**
     * The final on these setter parameters does not bind implementing classes; it only affects a
     * method body that declares it.
     */
    void setLatitudeError(final double err);
    double getLongitudeError();
    void setLongitudeError(final double err);
    double getAltitudeError();
    void setAltitudeError(final double err);
    String getSatelliteId();
    void setSatelliteId(final String id);
    double getProbability();
    void setProbability(final double probability);
    double getEstimate();
    void setEstimate(final double estimate);
    double getDeviation();
    void setDeviation(final double deviation);
    Time getTime();
    void setTime(final Time t);
}
