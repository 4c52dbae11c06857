package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR11Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Steer-ready clutch (1 = pressed) and gear.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class SR11Parser extends SentenceParser implements SR11Sentence {

    private static final int CLUTCH_PRESSED = 0;
    private static final int GEAR = 1;

    public SR11Parser(String nmea) {
        super(nmea, SentenceId.SR11);
    }

    public SR11Parser(TalkerId tid) {
        super(tid, SentenceId.SR11, 2);
    }

    @Override
    public int getClutchPressed() {
        return getIntValue(CLUTCH_PRESSED);
    }

    @Override
    public int getGear() {
        return getIntValue(GEAR);
    }
}
