/*
 * Declares the EFR020E values after the EFR header, each readable and writable. A saved timing
 * mode and survey length are kept apart from the runtime ones, alongside a standard deviation and
 * a saved Position.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.efr.TimingMode;

/**
 * Fields of the EFR020E sentence; EFR020EParser gives their layout.
 */
public interface EFR020ESentence extends EFRSentence {

    TimingMode getSavedTimingMode();
    int getSavedSurveyLength();
    int getStandardDeviation();
    Position getSavedPosition();
    /**
     * This is a separate value from getSavedTimingMode, and nothing in this interface ties the two
     * together.
     */
    TimingMode getRuntimeTimingMode();
    int getRuntimeSurveyLength();
    void setSavedTimingMode(TimingMode mode);
    void setSavedSurveyLength(int surveyLength);
    void setStandardDeviation(int deviation);
    void setSavedPosition(Position position);
    void setRuntimeTimingMode(TimingMode mode);
    void setRuntimeSurveyLength(int surveyLength);
}
