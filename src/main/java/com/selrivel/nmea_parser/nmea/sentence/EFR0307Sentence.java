package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.RadioRegion;

/**
 * Fields of the EFR0307 sentence; EFR0307Parser gives their layout.
 */
public interface EFR0307Sentence extends EFRSentence {

    int getChannel();
    RadioRegion getRegion();
    void setChannel(int channel);
    void setRegion(RadioRegion region);
}
