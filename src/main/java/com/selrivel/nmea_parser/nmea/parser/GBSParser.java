/*
 * Reads and writes GBS sentences: a UTC time, latitude, longitude and altitude errors, a satellite
 * id kept as text, and probability, estimate and deviation values as doubles. Each getter reads
 * one field by its fixed index and each setter writes it back, with no checks across fields. Time
 * is stored as the text form of a Time object and rebuilt from that text on every read.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.GBSSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Implentation of Satellite Fault Detection (GBS) sentence.
 */
class GBSParser extends SentenceParser implements GBSSentence {

    /**
     * Indices are fixed literals 0 to 7, and the building constructor hard-codes the matching
     * field count of 8, so adding a field means changing both.
     */
    private static final int UTC         = 0;
    private static final int LAT_ERROR   = 1;
    private static final int LON_ERROR   = 2;
    private static final int ALT_ERROR   = 3;
    private static final int SATELLITE_ID = 4;
    private static final int PROBABILITY  = 5;
    private static final int ESTIMATE     = 6;
    private static final int DEVIATION    = 7;

    public GBSParser(final TalkerId tid) {
        super(tid, SentenceId.GBS, 8);
    }

    /**
     * Constructor.
     *
     * @param nmea NMEA 0183 formatted sentence
     */
    public GBSParser(final String nmea) {
        super(nmea, SentenceId.GBS);
    }

    @Override
    public double getLatitudeError() {
        return getDoubleValue(LAT_ERROR);
    }

    @Override
    public void setLatitudeError(final double err) {
        setDoubleValue(LAT_ERROR, err);
    }

    @Override
    public double getLongitudeError() {
        return getDoubleValue(LON_ERROR);
    }

    @Override
    public void setLongitudeError(final double err) {
        setDoubleValue(LON_ERROR, err);
    }

    @Override
    public double getAltitudeError() {
        return getDoubleValue(ALT_ERROR);
    }

    @Override
    public void setAltitudeError(final double err) {
        setDoubleValue(ALT_ERROR, err);
    }

    @Override
    public String getSatelliteId() {
        // The satellite id is kept as a string field and is not parsed as a number.
        return getStringValue(SATELLITE_ID);
    }

    @Override
    public void setSatelliteId(final String id) {
        setStringValue(SATELLITE_ID, id);
    }

    @Override
    public double getProbability() {
        return getDoubleValue(PROBABILITY);
    }

    @Override
    public void setProbability(final double probability) {
        setDoubleValue(PROBABILITY, probability);
    }

    @Override
    public double getEstimate() {
        return getDoubleValue(ESTIMATE);
    }

    @Override
    public void setEstimate(final double estimate) {
        setDoubleValue(ESTIMATE, estimate);
    }

    @Override
    public double getDeviation() {
        return getDoubleValue(DEVIATION);
    }

    @Override
    public void setDeviation(final double deviation) {
        setDoubleValue(DEVIATION, deviation);
    }

    @Override
    public Time getTime() {
        // Builds a new Time from the field text on each call. setTime writes t.toString(), so
        // passing it a null Time throws NullPointerException.
        return new Time(getStringValue(UTC));
    }

    @Override
    public void setTime(final Time t) {
        setStringValue(UTC, t.toString());
    }
}
