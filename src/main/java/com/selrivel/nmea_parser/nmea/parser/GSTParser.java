/*
 * Reads GST error statistics from fields numbered from 0 after the sentence id, eight fields in
 * all. Each getter parses its own field when it is called. The only check across fields is
 * isLatLngErrorNotEmpty, which callers can use to test for the error fields before reading them.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.GSTSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Pseudorange error statistics, e.g. $GPGST,024603.00,3.2,6.6,4.7,47.3,5.8,5.6,22.0*58
 */
public class GSTParser extends SentenceParser implements GSTSentence {

    private static final int UTC_TIME = 0;
    private static final int RANGE_DEVIATION = 1;
    private static final int SEMI_MAJOR_DEVIATION = 2;
    private static final int SEMI_MINOR_DEVIATION = 3;
    private static final int SEMI_MAJOR_ORIENTATION = 4;
    private static final int LATITUDE_ERROR = 5;
    private static final int LONGITUDE_ERROR = 6;
    private static final int ALTITUDE_ERROR = 7;

    public GSTParser(String nmea) {
        super(nmea, SentenceId.GST);
    }

    public GSTParser(TalkerId tid) {
        // Creates an empty sentence of 8 fields, indexes 0 to 7, the last being the altitude
        // error.
        super(tid, SentenceId.GST, ALTITUDE_ERROR + 1);
    }

    @Override
    public Time getTime() {
        // In the example, "024603.00" becomes 02:46:03.0.
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public double getRangeDeviation() {
        return getDoubleValue(RANGE_DEVIATION);
    }

    @Override
    public double getSemiMajorAxisDeviation() {
        return getDoubleValue(SEMI_MAJOR_DEVIATION);
    }

    @Override
    public double getSemiMinorAxisDeviation() {
        return getDoubleValue(SEMI_MINOR_DEVIATION);
    }

    @Override
    public double getSemiMajorAxisOrientation() {
        return getDoubleValue(SEMI_MAJOR_ORIENTATION);
    }

    @Override
    public double getLatitudeError() {
        // In the example this is 5.8; LONGITUDE_ERROR then gives 5.6 and ALTITUDE_ERROR gives
        // 22.0.
        return getDoubleValue(LATITUDE_ERROR);
    }

    @Override
    public double getLongitudeError() {
        return getDoubleValue(LONGITUDE_ERROR);
    }

    @Override
    public double getAltitudeError() {
        return getDoubleValue(ALTITUDE_ERROR);
    }

    /**
     * True when the sentence carries both the latitude and the longitude error (receivers without
     * an error estimate leave the fields empty).
     */
    public boolean isLatLngErrorNotEmpty() {
        // It only tests that both fields are present and does not parse them. A non-numeric value
        // can therefore still fail later in getLatitudeError or getLongitudeError.
        return hasValue(LATITUDE_ERROR) && hasValue(LONGITUDE_ERROR);
    }
}
