/*
 * Holds a receiver mode in field 4 as an integer, mapped to and from ReceiverMode with
 * valueOf(int) and toInt().
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;
import com.selrivel.nmea_parser.nmea.sentence.EFR0202Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0202Parser extends EFRParser implements EFR0202Sentence {
    private static final int RECEIVER_MODE = 4;

    public EFR0202Parser(String nmea) {
        super(nmea);
    }

    public EFR0202Parser(TalkerId tid) {
        // One field is allocated for the mode.
        super(tid, SentenceId.EFR0202, 1);
    }

    @Override
    public ReceiverMode getReceiverMode() {
        return ReceiverMode.valueOf(getIntValue(RECEIVER_MODE));
    }

    @Override
    public void setReceiverMode(ReceiverMode receiverMode) {
        // Passing null throws a NullPointerException from toInt() before the field is written.
        setIntValue(RECEIVER_MODE, receiverMode.toInt());
    }
}
