/*
 * Declares the EFR0212 values after the EFR header, each with a setter. They are an int rate,
 * flags for several measurement outputs, and one flag per constellation: GPS, GLONASS, Galileo and
 * BeiDou.
 */
package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR0212 sentence; EFR0212Parser gives their layout.
 */
public interface EFR0212Sentence extends EFRSentence {

    int getRate();
    boolean isTimeMeasure();
    boolean isRawMeasure();
    /**
     * This returns a boolean despite the get prefix, as getRcvState does; their setters below also
     * take boolean.
     */
    boolean getSvchStatus();
    boolean getRcvState();
    boolean isExtendedRawMeasure();
    boolean isGps();
    boolean isGlonass();
    boolean isGalileo();
    boolean isBeidou();
    void setRate(int rate);
    void setTimeMeasure(boolean measure);
    void setRawMeasure(boolean measure);
    void setSvchStatus(boolean status);
    void setRcvState(boolean state);
    void setExtendedRawMeasure(boolean measure);
    void setGps(boolean gps);
    void setGlonass(boolean glonass);
    void setGalileo(boolean galileo);
    void setBeidou(boolean beidou);
}
