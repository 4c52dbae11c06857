/*
 * Holds one application scenario in field 4, stored as an integer and converted to and from
 * ApplicationScenario with valueOf(int) and toInt().
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.ApplicationScenario;
import com.selrivel.nmea_parser.nmea.sentence.EFR0002Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0002Parser extends EFRParser implements EFR0002Sentence {
    protected static int APPLICATION_SCENARIO = 4;

    public EFR0002Parser(String nmea) {
        super(nmea);
    }

    public EFR0002Parser(TalkerId tid) {
        // One field is allocated, matching the single scenario position.
        super(tid, SentenceId.EFR0002, 1);
    }

    @Override
    public ApplicationScenario getScenario() {
        return ApplicationScenario.valueOf(getIntValue(APPLICATION_SCENARIO));
    }

    @Override
    public void setScenario(ApplicationScenario scenario) {
        // A null scenario throws a NullPointerException from toInt() before the field is touched.
        setIntValue(APPLICATION_SCENARIO, scenario.toInt());
    }
}
