/*
 * Reads and writes FB11 sentences. Status and control mode are enums stored by integer code,
 * followed by integer fields for error, current, speed, position and temperature. Indices 0 to 9
 * are chained, each constant being the previous one plus one, and the building constructor sizes
 * the sentence from the last reserved index. The three reserved fields count toward that size, but
 * their accessors neither read nor write the sentence.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SduControlMode;
import com.selrivel.nmea_parser.nmea.model.efr.SduStatus;
import com.selrivel.nmea_parser.nmea.sentence.FB11Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class FB11Parser extends SentenceParser implements FB11Sentence {

    private static final int    STATUS = 0,
                                MODE = STATUS + 1,
                                ERROR = MODE + 1,
                                CURRENT = ERROR + 1,
                                SPEED = CURRENT + 1,
                                POSITION = SPEED + 1,
                                TEMPERATURE = POSITION + 1,
                                RESERVED_1 = TEMPERATURE + 1,
                                RESERVED_2 = RESERVED_1 + 1,
                                RESERVED_3 = RESERVED_2 + 1;

    public FB11Parser(final String nmea) {
        // Passes SentenceId.FB11 to the superclass along with the text, unlike the one-argument
        // form that FB0Parser and FB1Parser use.
        super(nmea, SentenceId.FB11);
    }

    public FB11Parser(TalkerId tid) {
        // RESERVED_3 + 1 gives 10 fields, at indices 0 to 9.
        super(tid, SentenceId.FB11, RESERVED_3+1);
    }

    @Override
    public SduStatus getStatus() {
        return SduStatus.valueOf(getIntValue(STATUS));
    }

    @Override
    public void setStatus(SduStatus status) {
        // Calling toInt() on a null status throws NullPointerException before the field is
        // written; setMode behaves the same way.
        setIntValue(STATUS, status.toInt());
    }

    @Override
    public SduControlMode getMode() {
        return SduControlMode.valueOf(getIntValue(MODE));
    }

    @Override
    public void setMode(SduControlMode mode) {
        setIntValue(MODE, mode.toInt());
    }

    @Override
    public int getError() {
        return getIntValue(ERROR);
    }

    @Override
    public void setError(int error) {
        setIntValue(ERROR, error);
    }

    @Override
    public int getCurrent() {
        return getIntValue(CURRENT);
    }

    @Override
    public void setCurrent(int current) {
        setIntValue(CURRENT, current);
    }

    @Override
    public int getSpeed() {
        return getIntValue(SPEED);
    }

    @Override
    public void setSpeed(int speed) {
        setIntValue(SPEED, speed);
    }

    @Override
    public int getPosition() {
        return getIntValue(POSITION);
    }

    @Override
    public void setPosition(int position) {
        setIntValue(POSITION, position);
    }

    @Override
    public int getTemperature() {
        return getIntValue(TEMPERATURE);
    }

    @Override
    public void setTemperature(int temperature) {
        setIntValue(TEMPERATURE, temperature);
    }

    @Override
    public Object getReserved1() {
        // Always returns null, whatever the sentence holds at RESERVED_1; the matching setter
        // discards its argument.
        return null;
    }

    @Override
    public void setReserved1(Object value) {

    }

    @Override
    public Object getReserved2() {
        return null;
    }

    @Override
    public void setReserved2(Object value) {

    }

    @Override
    public Object getReserved3() {
        return null;
    }

    @Override
    public void setReserved3(Object value) {

    }
}
