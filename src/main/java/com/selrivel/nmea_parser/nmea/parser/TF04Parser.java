package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF04Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE implement height and PTO status.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF04Parser extends SentenceParser implements TF04Sentence {

    private static final int IMPLEMENT_HEIGHT = 0;
    private static final int PTO_STATUS = 1;

    public TF04Parser(String nmea) {
        super(nmea, SentenceId.TF04);
    }

    public TF04Parser(TalkerId tid) {
        super(tid, SentenceId.TF04, 2);
    }

    @Override
    public int getImplementHeight() {
        return getIntValue(IMPLEMENT_HEIGHT);
    }

    @Override
    public int getPtoStatus() {
        return getIntValue(PTO_STATUS);
    }
}
