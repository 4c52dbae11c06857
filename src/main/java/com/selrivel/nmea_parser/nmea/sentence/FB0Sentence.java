package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the FB0 sentence; FB0Parser gives their layout.
 */
public interface FB0Sentence extends Sentence {

    String getDeviceId();
    void setDeviceId(String deviceId);
    int getRadioRSSI();
    void setRadioRSSI(int radioRSSI);
    int getReserved2();
    void setReserved2(int reserved);
    int getReserved1();
    void setReserved1(int reserved);
    int getState();
    void setState(int status);
}
