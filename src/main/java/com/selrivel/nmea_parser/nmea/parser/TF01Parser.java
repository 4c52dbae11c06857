package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF01Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE driving faults: DCS, SCS, HCS and tractor mechanical fault codes.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF01Parser extends SentenceParser implements TF01Sentence {

    private static final int DCS_FAULT = 0;
    private static final int SCS_FAULT = 1;
    private static final int HCS_FAULT = 2;
    private static final int TRACTOR_MECHANICAL_FAULT = 3;

    public TF01Parser(String nmea) {
        super(nmea, SentenceId.TF01);
    }

    public TF01Parser(TalkerId tid) {
        super(tid, SentenceId.TF01, 4);
    }

    @Override
    public int getDCSFault() {
        return getIntValue(DCS_FAULT);
    }

    @Override
    public int getSCSFault() {
        return getIntValue(SCS_FAULT);
    }

    @Override
    public int getHCSFault() {
        return getIntValue(HCS_FAULT);
    }

    @Override
    public int getTractorMechanicalFault() {
        return getIntValue(TRACTOR_MECHANICAL_FAULT);
    }
}
