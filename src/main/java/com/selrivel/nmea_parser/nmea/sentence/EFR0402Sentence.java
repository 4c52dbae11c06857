package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.WifiMode;

/**
 * Fields of the EFR0402 sentence; EFR0402Parser gives their layout.
 */
public interface EFR0402Sentence extends EFRSentence {

    WifiMode getWifiMode();
    void setWifiMode(WifiMode mode);
}
