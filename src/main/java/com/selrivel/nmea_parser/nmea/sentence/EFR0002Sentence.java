package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.ApplicationScenario;

/**
 * Fields of the EFR0002 sentence; EFR0002Parser gives their layout.
 */
public interface EFR0002Sentence extends EFRSentence {

    ApplicationScenario getScenario();
    void setScenario(ApplicationScenario scenario);
}
