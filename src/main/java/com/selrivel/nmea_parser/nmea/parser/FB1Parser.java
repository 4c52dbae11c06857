/*
 * Reads and writes FB1 sentences about steering. State, mode and disengage reason are enums stored
 * as integer codes, pass token and cross-track error are optional numbers, and two integer fields
 * carry error flags. The seven indices, 0 to 6, chain from STEERING_STATE, and the building
 * constructor sizes the sentence from the last one.
 */
package com.selrivel.nmea_parser.nmea.parser;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.sentence.FB1Sentence;
import com.selrivel.nmea_parser.nmea.sentence.SentenceId;
import com.selrivel.nmea_parser.nmea.sentence.TalkerId;

class FB1Parser extends SentenceParser implements FB1Sentence {

    private static final int	STEERING_STATE = 0,
                                STEERING_MODE = STEERING_STATE + 1,
                                PASS_TOKEN = STEERING_MODE + 1,
                                CROSS_TRACK_ERROR = PASS_TOKEN + 1,
                                DISENGAGING_REASON = CROSS_TRACK_ERROR + 1,
                                ERROR_FLAGS = DISENGAGING_REASON + 1,
                                POSITION_ERROR_FLAGS = ERROR_FLAGS + 1;

    public FB1Parser(String nmea) {
        super(nmea);
    }

    public FB1Parser(final TalkerId tid) {
        // POSITION_ERROR_FLAGS + 1 gives 7 fields.
        super(tid, SentenceId.FB1, POSITION_ERROR_FLAGS+1);
    }

    @Override
    public SteeringState getSteeringState() {
        return SteeringState.valueOf(getIntValue(STEERING_STATE));
    }

    @Override
    public void setSteeringState(SteeringState steeringState) {
        setIntValue(STEERING_STATE, steeringState.toInt());
    }

    @Override
    public SteeringMode getSteeringMode() {
        return SteeringMode.valueOf(getIntValue(STEERING_MODE));
    }

    @Override
    public void setSteeringMode(SteeringMode steeringMode) {
        setIntValue(STEERING_MODE, steeringMode.toInt());
    }

    @Override
    public Integer getPassToken() {
        // The value comes back boxed from getIntOrNullValue, so it can be null; unboxing it
        // straight into an int would then throw NullPointerException.
        return getIntOrNullValue(PASS_TOKEN);
    }

    @Override
    public void setPassToken(int passToken) {
        // The setter takes a primitive int, so it always writes a number and offers no way to
        // leave the pass token empty.
        setIntValue(PASS_TOKEN, passToken);
    }

    @Override
    public Double getCrossTrackError() {
        // Follows the same boxed pattern as the pass token: the result may be null and needs a
        // check before unboxing.
        return getDoubleOrNullValue(CROSS_TRACK_ERROR);
    }

    @Override
    public void setCrossTrackError(double crossTrackError) {
        setDoubleValue(CROSS_TRACK_ERROR, crossTrackError);
    }

    @Override
    public DisengageReason getDisengagingReasons() {
        // Despite the plural name, this decodes a single DisengageReason from one integer field.
        return DisengageReason.valueOf(getIntValue(DISENGAGING_REASON));
    }

    @Override
    public void setDisengagingReasons(DisengageReason disengagingReasons) {
        setIntValue(DISENGAGING_REASON, disengagingReasons.toInt());
    }

    @Override
    public int getGenericErrorFlags() {
        return getIntValue(ERROR_FLAGS);
    }

    @Override
    public void setGenericErrorFlags(int errorFlags) {
        setIntValue(ERROR_FLAGS, errorFlags);
    }

    @Override
    public int getPositioningErrorFlags() {
        return getIntValue(POSITION_ERROR_FLAGS);
    }

    @Override
    public void setPositioningErrorFlags(int positioningErrorFlags) {
        setIntValue(POSITION_ERROR_FLAGS, positioningErrorFlags);
    }
}
