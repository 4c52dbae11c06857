package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.SR00Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Steer-ready status: CAN status bits, then the steer-ready error code.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class SR00Parser extends SentenceParser implements SR00Sentence {

    private static final int CAN_STATUS = 0;
    private static final int CAN_ERROR_STATE = 1;

    public SR00Parser(String nmea) {
        super(nmea, SentenceId.SR00);
    }

    public SR00Parser(TalkerId tid) {
        super(tid, SentenceId.SR00, 2);
    }

    @Override
    public int getCanStatus() {
        return getIntValue(CAN_STATUS);
    }

    @Override
    public int getCanErrorState() {
        return getIntValue(CAN_ERROR_STATE);
    }
}
