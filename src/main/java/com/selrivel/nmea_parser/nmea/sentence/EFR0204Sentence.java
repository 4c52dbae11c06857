package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0204 sentence; EFR0204Parser gives their layout.
 */
public interface EFR0204Sentence extends EFRSentence {

    int getUpdateRate();
    void setUpdateRate(int updateRate);
}
