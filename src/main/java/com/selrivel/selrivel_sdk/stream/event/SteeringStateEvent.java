/*
 * Immutable event describing the steering system at one moment: its state and mode, a pass token,
 * the cross-track error, a disengage reason and two integer words of error flags. Values are
 * stored exactly as passed, the flag words are kept raw with no bit decoding done here, and
 * toString prints every field.
 */
package com.selrivel.selrivel_sdk.stream.event;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class SteeringStateEvent extends ProviderEvent implements Serializable {

    private final SteeringState steeringState;
    private final SteeringMode steeringMode;
    /**
     * Boxed from the int constructor argument, so it is never null even though its type allows
     * null.
     */
    private final Integer passToken;
    private final double crossTrackError;
    private final DisengageReason disengagingReasons;
    /**
     * Both flag words are copied unchanged; any meaning of individual bits lies with whoever
     * builds or reads the event.
     */
    private final int genericErrorFlags;
    private final int positionErrorFlags;

    public SteeringStateEvent(Object source, SteeringState steeringState,
                              SteeringMode steeringMode,
                              int passToken,
                              double crossTrackError,
                              DisengageReason disengagingReasons,
                              int genericErrorFlags,
                              int positionErrorFlags) {
        super(source);
        this.steeringState = steeringState;
        this.steeringMode = steeringMode;
        this.passToken = passToken;
        this.crossTrackError = crossTrackError;
        this.disengagingReasons = disengagingReasons;
        this.genericErrorFlags = genericErrorFlags;
        this.positionErrorFlags = positionErrorFlags;
    }

    public SteeringState getSteeringState() {
        return steeringState;
    }

    public SteeringMode getSteeringMode() {
        return steeringMode;
    }

    public Integer getPassToken() {
        return passToken;
    }

    /**
     * crossTrackError is a primitive, so each call boxes it into a Double that is never null.
     */
    public Double getCrossTrackError() {
        return crossTrackError;
    }

    public DisengageReason getDisengagingReasons() {
        return disengagingReasons;
    }

    public int getGenericErrorFlags() {
        return genericErrorFlags;
    }

    public int getPositionErrorFlags() {
        return positionErrorFlags;
    }

    @Override
    public String toString() {
        return "SteeringStateEvent{" +
                "steeringState=" + steeringState +
                ", steeringMode=" + steeringMode +
                ", passToken=" + passToken +
                ", crossTrackError=" + crossTrackError +
                ", disengagingReasons=" + disengagingReasons +
                ", genericErrorFlags=" + genericErrorFlags +
                ", positionErrorFlags=" + positionErrorFlags +
                '}';
    }
}
