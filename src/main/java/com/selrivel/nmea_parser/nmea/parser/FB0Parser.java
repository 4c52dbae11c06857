/*
 * Reads and writes FB0 sentences: a device id kept as text, then four integer fields for radio
 * RSSI, two reserved values and a state, at consecutive indices 1 to 5.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.FB0Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class FB0Parser extends SentenceParser implements FB0Sentence {

    private static final double TIME = (float) 0.0;
    /**
     * Indices chain from DEVICE_ID, so inserting a field here shifts every later index by one.
     */
    private static final int DEVICE_ID = 1;
    private static final int RADIO_RSSI = DEVICE_ID + 1;
    private static final int RESERVED_2 = RADIO_RSSI + 1;
    private static final int RESERVED_1 = RESERVED_2 + 1;
    private static final int STATE = RESERVED_1 + 1;

    /**
     * Unlike the FB11, FB12, FB22 and GBS text constructors here, this one passes no expected
     * sentence id to the superclass.
     */
    public FB0Parser(String nmea) {
        super(nmea);
    }

    public FB0Parser(TalkerId tid) {
        // Sizes the sentence as STATE + 1 = 6 fields, so index 0 is allocated too, although no
        // accessor here uses it.
        super(tid, SentenceId.FB0, STATE+1);
    }

    @Override
    public String getDeviceId() {
        return getStringValue(DEVICE_ID);
    }

    @Override
    public void setDeviceId(String deviceId) {
        setStringValue(DEVICE_ID, deviceId);
    }

    @Override
    public int getRadioRSSI() {
        return getIntValue(RADIO_RSSI);
    }

    @Override
    public void setRadioRSSI(int radioRSSI) {
        setIntValue(RADIO_RSSI, radioRSSI);
    }

    @Override
    public int getReserved2() {
        return getIntValue(RESERVED_2);
    }

    @Override
    public void setReserved2(int reserved) {
        setIntValue(RESERVED_2, reserved);
    }

    @Override
    public int getReserved1() {
        return getIntValue(RESERVED_1);
    }

    @Override
    public void setReserved1(int reserved) {
        setIntValue(RESERVED_1, reserved);
    }

    @Override
    public int getState() {
        return getIntValue(STATE);
    }

    @Override
    public void setState(int status) {
        setIntValue(STATE, status);
    }
}
