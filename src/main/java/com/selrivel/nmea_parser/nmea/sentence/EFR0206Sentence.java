package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0206 sentence; EFR0206Parser gives their layout.
 */
public interface EFR0206Sentence extends EFRSentence {

    boolean hasGps();
    boolean hasGlonass();
    boolean hasGalileo();
    boolean hasBeidou();
    void setHasGps(boolean hasGps);
    void setHasGlonass(boolean hasGlonass);
    void setHasGalileo(boolean hasGalileo);
    void setHasBeidou(boolean hasBeidou);
}
