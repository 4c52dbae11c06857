package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;

/**
 * Fields of the EFR0202 sentence; EFR0202Parser gives their layout.
 */
public interface EFR0202Sentence extends EFRSentence {

    ReceiverMode getReceiverMode();
    void setReceiverMode(ReceiverMode receiverMode);
}
