package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0001 sentence; EFR0001Parser gives their layout.
 */
public interface EFR0001Sentence extends EFRSentence {

    long getCommandId();
    void setCommandId(long id);
}
