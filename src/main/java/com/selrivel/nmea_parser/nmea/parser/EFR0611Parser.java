/*
 * Reads a five-field sentence from indexes 0 to 4: a SurveyStatus code, then long values for
 * actual accuracy, observation time, reference accuracy and reference time. It defines no setters.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SurveyStatus;
import com.selrivel.nmea_parser.nmea.sentence.EFR0611Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

public class EFR0611Parser extends SentenceParser implements EFR0611Sentence {
    /**
     * Declared out of index order; on the wire the order is status 0, actual accuracy 1,
     * observation time 2, reference accuracy 3, reference time 4.
     */
    private static final int OBSERVATION_TIME = 2;
    private static final int SURVEY_STATUS = 0;
    private static final int ACTUALLY_ACCURACY = 1;
    private static final int REFERENCE_ACCURACY = 3;
    private static final int REFERENCE_TIME = 4;

    public EFR0611Parser(String nmea) {
        super(nmea);
    }

    public EFR0611Parser(TalkerId tid) {
        super(tid, SentenceId.EFR0611, 5);
    }

    @Override
    public SurveyStatus getSurveyStatus() {
        // SurveyStatus.valueOf maps the integer code; the other four fields are returned as plain
        // longs with no unit conversion.
        return SurveyStatus.valueOf(getIntValue(SURVEY_STATUS));
    }

    @Override
    public long getActuallyAccuracy() {
        return getLongValue(ACTUALLY_ACCURACY);
    }

    @Override
    public long getObservationTime() {
        return getLongValue(OBSERVATION_TIME);
    }

    @Override
    public long getReferenceAccuracy() {
        return getLongValue(REFERENCE_ACCURACY);
    }

    @Override
    public long getReferenceTime() {
        return getLongValue(REFERENCE_TIME);
    }
}
