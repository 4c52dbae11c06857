/*
 * Declares the FB1 values on a plain Sentence, each with a setter. They are steering state and
 * mode, a pass token, the cross-track error, the disengage reason and two int error-flag sets.
 */
package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;

/**
 * Fields of the FB1 sentence; FB1Parser gives their layout.
 */
public interface FB1Sentence extends Sentence {

    SteeringState getSteeringState();
    void setSteeringState(SteeringState steeringState);
    SteeringMode getSteeringMode();
    void setSteeringMode(SteeringMode steeringMode);
    /**
     * The getter returns a boxed Integer while the setter takes int. Unboxing a null result into
     * an int throws NullPointerException, so check for null first; getCrossTrackError works the
     * same way with Double.
     */
    Integer getPassToken();
    void setPassToken(int passToken);
    Double getCrossTrackError();
    void setCrossTrackError(double crossTrackError);
    DisengageReason getDisengagingReasons();
    void setDisengagingReasons(DisengageReason disengagingReasons);
    int getGenericErrorFlags();
    void setGenericErrorFlags(int errorFlags);
    int getPositioningErrorFlags();
    void setPositioningErrorFlags(int positioningErrorFlags);
}
