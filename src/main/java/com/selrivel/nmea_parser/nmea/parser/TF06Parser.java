package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.sentence.tafe.TF06Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

/**
 * TAFE mission planner status and current command.
 * Fields from index 0, in the order the provider hands them to its event.
 */
class TF06Parser extends SentenceParser implements TF06Sentence {

    private static final int MISSION_PLANNER_STATUS = 0;
    private static final int CURRENT_COMMAND = 1;

    public TF06Parser(String nmea) {
        super(nmea, SentenceId.TF06);
    }

    public TF06Parser(TalkerId tid) {
        super(tid, SentenceId.TF06, 2);
    }

    @Override
    public int getMissionPlannerStatus() {
        return getIntValue(MISSION_PLANNER_STATUS);
    }

    @Override
    public int getCurrentCommand() {
        return getIntValue(CURRENT_COMMAND);
    }
}
