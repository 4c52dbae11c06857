/*
 * Reads RMC data from fields numbered from 0 after the sentence id. Position, time and date are
 * each built on demand from their fields, the position through PositionParser. The mode field is
 * optional, so getMode checks the field count before reading it.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.RMCSentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Recommended minimum data, e.g.
 * $GPRMC,123519,A,4807.038,N,01131.000,E,022.4,084.4,230394,003.1,W,A*07
 * The mode field exists from NMEA 2.3 on.
 */
class RMCParser extends PositionParser implements RMCSentence {

    private static final int UTC_TIME = 0;
    private static final int DATA_STATUS = 1;
    private static final int LATITUDE = 2;
    private static final int LAT_HEMISPHERE = 3;
    private static final int LONGITUDE = 4;
    private static final int LON_HEMISPHERE = 5;
    private static final int SPEED = 6;
    private static final int COURSE = 7;
    private static final int UTC_DATE = 8;
    private static final int MAG_VARIATION = 9;
    private static final int VAR_HEMISPHERE = 10;
    private static final int MODE = 11;

    public RMCParser(String nmea) {
        super(nmea, SentenceId.RMC);
    }

    public RMCParser(TalkerId tid) {
        // Creates 12 fields, up to MODE, so a sentence built here always has room for the mode
        // indicator.
        super(tid, SentenceId.RMC, MODE + 1);
    }

    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public char getStatus() {
        return getCharValue(DATA_STATUS);
    }

    @Override
    public Position getPosition() {
        // RMC carries no altitude, so the returned position always has altitude 0.0.
        return parsePosition(LATITUDE, LAT_HEMISPHERE, LONGITUDE, LON_HEMISPHERE);
    }

    @Override
    public double getSpeed() {
        return getDoubleValue(SPEED);
    }

    @Override
    public double getCourse() {
        return getDoubleValue(COURSE);
    }

    @Override
    public Date getDate() {
        // In the example this field is "230394", the day, month and year.
        return new Date(getStringValue(UTC_DATE));
    }

    /**
     * @throws DataNotAvailableException for sentences older than NMEA 2.3, which have no mode
     */
    @Override
    public FaaMode getMode() {
        // The example has 12 fields, indexes 0 to 11, so MODE exists. A sentence without the mode
        // has 11 fields, and 11 <= 11 throws.
        if (getFieldCount() <= MODE) {
            throw new DataNotAvailableException("Mode indicator not available");
        }
        return FaaMode.valueOf(getCharValue(MODE));
    }
}
