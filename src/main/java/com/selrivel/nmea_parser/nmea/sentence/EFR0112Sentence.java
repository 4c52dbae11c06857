package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0112 sentence; EFR0112Parser gives their layout.
 */
public interface EFR0112Sentence extends EFRSentence {

    void putNMEATransport(int value);
    int getNMEATransport();
}
