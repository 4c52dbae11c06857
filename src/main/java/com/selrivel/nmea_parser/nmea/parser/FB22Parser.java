/*
 * Reads and writes FB22 sentences. They hold two points, A and B, as latitude and longitude
 * fields, plus a reference angle, pass number, active steering algorithm, free buffer point count
 * and five reserved fields. Each point can be read two ways: as a Position built from both
 * coordinates through the inherited parseDegrees, or as separate raw doubles through
 * getDoubleValue. Setters write raw doubles and integers, and the reserved accessors do not touch
 * the sentence.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.sentence.FB22Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class FB22Parser extends PositionParser implements FB22Sentence {

    /**
     * Indices chain from LATITUDE_A, so point A occupies 0 to 1, point B occupies 2 to 3, and the
     * remaining fields fill 4 to 12.
     */
    private static final int    LATITUDE_A = 0,
                                LONGITUDE_A = LATITUDE_A + 1,
                                LATITUDE_B = LONGITUDE_A + 1,
                                LONGITUDE_B = LATITUDE_B + 1,
                                REFERENCE_ANGLE = LONGITUDE_B + 1,
                                PASS_NUMBER = REFERENCE_ANGLE + 1,
                                ACTIVE_STEERING_ALGO = PASS_NUMBER + 1,
                                BUFFER_FREE_POINTS = ACTIVE_STEERING_ALGO + 1,
                                RESERVED_1 = BUFFER_FREE_POINTS + 1,
                                RESERVED_2 = RESERVED_1 + 1,
                                RESERVED_3 = RESERVED_2 + 1,
                                RESERVED_4 = RESERVED_3 + 1,
                                RESERVED_5 = RESERVED_4 + 1;

    public FB22Parser(String nmea) {
        super(nmea, SentenceId.FB22);
    }

    public FB22Parser(final TalkerId tid) {
        // RESERVED_5 + 1 gives 13 fields, at indices 0 to 12.
        super(tid, SentenceId.FB22, RESERVED_5+1);
    }

    @Override
    public Position getPositionPointA() {
        // Uses parseDegrees from PositionParser rather than getDoubleValue, so the result follows
        // that conversion, not the raw number that getLatitudePointA returns.
        double lat = parseDegrees(LATITUDE_A);
        double lon = parseDegrees(LONGITUDE_A);
        return new Position(lat, lon);
    }


    @Override
    public Position getPositionPointB() {
        // Applies the same conversion as for point A, to indices 2 and 3.
        double lat = parseDegrees(LATITUDE_B);
        double lon = parseDegrees(LONGITUDE_B);
        return new Position(lat, lon);
    }

    @Override
    public double getLatitudePointA() {
        // Returns the raw field value as a double, without the degree conversion that
        // getPositionPointA applies.
        return getDoubleValue(LATITUDE_A);
    }

    @Override
    public void setLatitudePointA(Double latitude) {
        // Writes the number as given with no degree formatting, so this is the counterpart of
        // getLatitudePointA rather than of getPositionPointA.
        setDoubleValue(LATITUDE_A, latitude);
    }

    @Override
    public double getLongitudePointA() {
        return getDoubleValue(LONGITUDE_A);
    }

    @Override
    public void setLongitudePointA(Double longitude) {
        setDoubleValue(LONGITUDE_A, longitude);
    }

    @Override
    public double getLatitudePointB() {
        return getDoubleValue(LATITUDE_B);
    }

    @Override
    public void setLatitudePointB(Double latitude) {
        setDoubleValue(LATITUDE_B, latitude);
    }

    @Override
    public double getLongitudePointB() {
        return getDoubleValue(LONGITUDE_B);
    }

    @Override
    public void setLongitudePointB(Double longitude) {
        setDoubleValue(LONGITUDE_B, longitude);
    }

    @Override
    public double getReferenceAngle() {
        return getDoubleValue(REFERENCE_ANGLE);
    }

    @Override
    public void setReferenceAngle(Double angle) {
        setDoubleValue(REFERENCE_ANGLE, angle);
    }

    @Override
    public int getPassNumber() {
        return getIntValue(PASS_NUMBER);
    }

    @Override
    public void setPassNumber(int number) {
        setIntValue(PASS_NUMBER, number);
    }

    @Override
    public int getSteeringAlgorithm() {
        return getIntValue(ACTIVE_STEERING_ALGO);
    }

    @Override
    public void setSteeringAlgorithm(int algorithm) {
        setIntValue(ACTIVE_STEERING_ALGO, algorithm);
    }

    @Override
    public int getBufferFreePoints() {
        return getIntValue(BUFFER_FREE_POINTS);
    }

    @Override
    public void setBufferFreePoints(int points) {
        setIntValue(BUFFER_FREE_POINTS, points);
    }

    @Override
    public Object getReserved1() {
        // Returns null without reading the sentence, and each reserved setter here discards its
        // argument.
        return null;
    }

    @Override
    public void setReserved1(Object obj) {

    }

    @Override
    public Object getReserved2() {
        return null;
    }

    @Override
    public void setReserved2(Object obj) {

    }

    @Override
    public Object getReserved3() {
        return null;
    }

    @Override
    public void setReserved3(Object obj) {

    }

    @Override
    public Object getReserved4() {
        return null;
    }

    @Override
    public void setReserved4(Object obj) {

    }

    @Override
    public Object getReserved5() {
        return null;
    }

    @Override
    public void setReserved5(Object obj) {

    }
}
