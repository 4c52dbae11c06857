/*
 * Reads the PSTI,032 RTK baseline, whose fields follow the message id at index 0. Both text and
 * Sentence inputs go through the String constructor, which rejects any other message id. Each
 * getter parses its own field on demand, and the five reserved fields after the course are only
 * counted, never read.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.nmea.sentence.STI32Sentence;
import com.selrivel.nmea_parser.nmea.sentence.Sentence;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * SkyTraq RTK baseline, e.g.
 * $PSTI,032,041457.000,170316,A,R,0.603,-0.837,-0.089,1.036,144.22,,,,,*1C
 * Fields after the id: time, date, status, mode, east, north and up projection of the baseline,
 * its length and course, then five reserved fields.
 */
public class STI32Parser extends STIParser implements STI32Sentence {

    /**
     * Compared with the parsed integer, so the field text "032" matches 32.
     */
    private static final int MESSAGE_ID = 32;

    private static final int UTC_TIME = 1;
    private static final int UTC_DATE = 2;
    private static final int STATUS = 3;
    private static final int MODE = 4;
    private static final int EAST_PROJECTION = 5;
    private static final int NORTH_PROJECTION = 6;
    private static final int UP_PROJECTION = 7;
    private static final int BASELINE_LENGTH = 8;
    private static final int BASELINE_COURSE = 9;
    /**
     * Index of the last reserved field. The example ends with five empty fields at indexes 10 to
     * 14, so the sentence size is 15.
     */
    private static final int RESERVED_5 = 14;

    /**
     * @throws IllegalArgumentException if the message id is not 032
     */
    public STI32Parser(String nmea) {
        super(nmea);
        // The id can only be checked after super has split the fields. A PSTI sentence with, say,
        // id 030 throws here.
        if (getId() != MESSAGE_ID) {
            throw new IllegalArgumentException("Not a PSTI,032 sentence [" + nmea + "]");
        }
    }

    /**
     * Reads a PSTI sentence already parsed, e.g. an STIParser with id 32.
     */
    public STI32Parser(Sentence sentence) {
        // The sentence goes back to text and is parsed again, so it passes the same id check.
        this(sentence.toSentence());
    }

    public STI32Parser(TalkerId tid) {
        super(tid, RESERVED_5 + 1);
        // The id field is set to 32, so getId agrees with the check the String constructor makes.
        setIntValue(ID, MESSAGE_ID, 3);
    }

    @Override
    public Time getTime() {
        return new Time(getStringValue(UTC_TIME));
    }

    @Override
    public Date getDate() {
        return new Date(getStringValue(UTC_DATE));
    }

    @Override
    public char getStatus() {
        return getCharValue(STATUS);
    }

    @Override
    public FaaMode getMode() {
        return FaaMode.valueOf(getCharValue(MODE));
    }

    @Override
    public double getEastProjection() {
        // In the example, east 0.603, north -0.837 and up -0.089 give a length of sqrt(0.3636 +
        // 0.7006 + 0.0079) ≈ 1.035, against 1.036 sent, and a course of 180 - atan(0.603/0.837) ≈
        // 144.2 degrees, against 144.22.
        return getDoubleValue(EAST_PROJECTION);
    }

    @Override
    public double getNorthProjection() {
        return getDoubleValue(NORTH_PROJECTION);
    }

    @Override
    public double getUpProjection() {
        return getDoubleValue(UP_PROJECTION);
    }

    @Override
    public double getBaselineLength() {
        return getDoubleValue(BASELINE_LENGTH);
    }

    @Override
    public double getBaselineCourse() {
        return getDoubleValue(BASELINE_COURSE);
    }
}
