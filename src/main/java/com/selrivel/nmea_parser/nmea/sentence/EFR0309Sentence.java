package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0309 sentence; EFR0309Parser gives their layout.
 */
public interface EFR0309Sentence extends EFRSentence {

    int getDutyCycle();
    void setDutyCycle(int dutyCycle);
}
