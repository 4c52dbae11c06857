package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0004 sentence; EFR0004Parser gives their layout.
 */
public interface EFR0004Sentence extends EFRSentence {

    long getCommandId();
    void setCommandId(long id);
}
