package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;

/**
 * Fields of the EFR0611 sentence; EFR0611Parser gives their layout.
 */
public interface EFR0611Sentence extends Sentence {

    SurveyStatus getSurveyStatus();
    long getActuallyAccuracy();
    long getObservationTime();
    long getReferenceAccuracy();
    long getReferenceTime();
}
