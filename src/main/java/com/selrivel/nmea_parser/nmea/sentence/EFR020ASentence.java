/*
 * Declares the EFR020A values after the EFR header: receiver mode, a rover and a base operating
 * function, baseline length, survey settings and a saved Position. Every getter is paired with a
 * setter of the same value type.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.efr.BaseOpFunction;
import com.selrivel.nmea_parser.nmea.model.efr.ReceiverMode;
import com.selrivel.nmea_parser.nmea.model.efr.RoverOpFunction;

/**
 * Fields of the EFR020A sentence; EFR020AParser gives their layout.
 */
public interface EFR020ASentence extends EFRSentence {

    ReceiverMode getReceiverMode();
    RoverOpFunction getRoverOpFunction();
    BaseOpFunction getBaseOpFunction();
    double getBaselineLength();
    int getSavedSurveyLength();
    int getStandardDeviation();
    int getRuntimeSurveyLength();
    Position getSavedPosition();
    void setReceiverMode(ReceiverMode receiverMode);
    void setRoverOpFunction(RoverOpFunction func);
    void setBaseOpFunction(BaseOpFunction func);
    /**
     * This is the only double among the numeric values; the two survey lengths and the standard
     * deviation are ints.
     */
    void setBaselineLength(double length);
    void setSavedSurveyLength(int length);
    void setStandardDeviation(int deviation);
    void setRuntimeSurveyLength(int length);
    void setSavedPosition(Position position);
}
