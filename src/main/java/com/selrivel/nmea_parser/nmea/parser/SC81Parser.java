package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import com.selrivel.nmea_parser.nmea.sentence.SC81Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * Section control state, "$PSC81,<mode>,<state>"; the state is the sections' on/off digits.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class SC81Parser extends SentenceParser implements SC81Sentence {

    private static final int MODE = 0;
    private static final int STATE = 1;

    public SC81Parser(String nmea) {
        super(nmea, SentenceId.SC81);
    }

    public SC81Parser(TalkerId tid) {
        super(tid, SentenceId.SC81, 2);
    }

    @Override
    public SectionControlMode getMode() {
        return SectionControlMode.valueOf(getIntValue(MODE));
    }

    @Override
    public String getState() {
        return getStringValue(STATE);
    }
}
