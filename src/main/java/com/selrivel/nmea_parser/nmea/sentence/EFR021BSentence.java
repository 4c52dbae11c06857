/*
 * Declares the EFR021B values after the EFR header: one int delay for each of twelve standard NMEA
 * sentence types, GGA through GST, each readable and writable.
 */
package com.selrivel.nmea_parser.nmea.sentence;

/**
 * Fields of the EFR021B sentence; EFR021BParser gives their layout.
 */
public interface EFR021BSentence extends EFRSentence {

    /**
     * The getters follow the same sentence-type order as the setters below, and the interface
     * fixes no unit or range.
     */
    int getGGADelay();
    int getGSADelay();
    int getGSVDelay();
    int getGLLDelay();
    int getRMCDelay();
    int getVTGDelay();
    int getZDADelay();
    int getGNSDelay();
    int getGBSDelay();
    int getGRSDelay();
    int getDTMDelay();
    int getGSTDelay();
    void setGGADelay(int delay);
    void setGSADelay(int delay);
    void setGSVDelay(int delay);
    void setGLLDelay(int delay);
    void setRMCDelay(int delay);
    void setVTGDelay(int delay);
    void setZDADelay(int delay);
    void setGNSDelay(int delay);
    void setGBSDelay(int delay);
    void setGRSDelay(int delay);
    void setDTMDelay(int delay);
    void setGSTDelay(int delay);
}
