package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.ElevationCnrMode;

/**
 * Fields of the EFR0216 sentence; EFR0216Parser gives their layout.
 */
public interface EFR0216Sentence extends EFRSentence {

    ElevationCnrMode getMode();
    int getElevationMask();
    int getCnrMask();
    void setMode(ElevationCnrMode mode);
    void setElevationMask(int mask);
    void setCnrMask(int mask);
}
