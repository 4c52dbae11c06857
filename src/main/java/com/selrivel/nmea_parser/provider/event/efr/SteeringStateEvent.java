/*
 * Holds a steering state report: state and mode enums, a pass token, the cross-track error, a
 * disengage reason and two integer flag sets. The flag sets are kept raw and decoded on request.
 * getStateBits writes an int's binary form least significant bit first, and geGenericErrors and
 * gePositionErrors map each GenericError or PositioningError value to the character at its bit
 * position.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.SteeringMode;
import com.selrivel.nmea_parser.nmea.model.efr.SteeringState;
import com.selrivel.nmea_parser.nmea.model.efr.asb.DisengageReason;
import com.selrivel.nmea_parser.nmea.model.efr.asb.GenericError;
import com.selrivel.nmea_parser.nmea.model.efr.asb.PositioningError;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteeringStateEvent extends ProviderEvent implements Serializable {
    private final SteeringState steeringState;
    private final SteeringMode steeringMode;
    /**
     * Boxed from the int constructor argument, so getPassToken never returns null.
     */
    private final Integer passToken;
    private final double crossTrackError;
    private final DisengageReason disengagingReasons;
    private final int genericErrorFlags;
    private final int positionErrorFlags;

    /**
     * passToken and crossTrackError arrive as primitives; enum arguments are stored without null
     * checks.
     */
    public SteeringStateEvent(Object source, SteeringState steeringState, SteeringMode steeringMode, int passToken, double crossTrackError, DisengageReason disengagingReasons, int genericErrorFlags, int positionErrorFlags) {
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
     * Boxes the primitive field on each call, so the result is never null.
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

    /**
     * A new map is built on every call. Unlike the health event, the bit string is not padded. A
     * status whose bit lies above the highest set bit is therefore reported as "0". Example: flags
     * 5 give "101", so bits 0 to 2 are read from the string and higher bits are "0".
     */
    public HashMap<GenericError, String> geGenericErrors() {
        String stateBits = getStateBits(genericErrorFlags);
        HashMap<GenericError, String> res = new HashMap<>();
        for (GenericError status : GenericError.values()) {
            StringBuilder statusBitValue = new StringBuilder();
            if (status.getBitNumber() >= stateBits.length()) { res.put(status, "0"); continue; }
            statusBitValue.append(stateBits, status.getBitNumber(), (status.getBitNumber() + 1));
            if (!stateBits.isEmpty()){
                res.put(status, statusBitValue.toString());
            }
        }
        return res;
    }

    /**
     * Reads positionErrorFlags the same way geGenericErrors reads the generic flags, one bit per
     * PositioningError. Example: flags 0 give "0", so every status maps to "0"; flags -1 give 32
     * ones, so each status with a bit number up to 31 maps to "1".
     */
    public HashMap<PositioningError, String> gePositionErrors() {
        String stateBits = getStateBits(positionErrorFlags);
        HashMap<PositioningError, String> res = new HashMap<>();
        for (PositioningError status : PositioningError.values()) {
            StringBuilder statusBitValue = new StringBuilder();
            if (status.getBitNumber() >= stateBits.length()) { res.put(status, "0"); continue; }
            statusBitValue.append(stateBits, status.getBitNumber(), (status.getBitNumber() + 1));
            if (!stateBits.isEmpty()){
                res.put(status, statusBitValue.toString());
            }
        }
        return res;
    }

    /**
     * Reversing makes string index i equal to bit i, so callers can index by bit number. Example:
     * 6 is "110" in binary and "011" reversed, giving '0' for bit 0 and '1' for bits 1 and 2. Zero
     * gives "0".
     */
    private String getStateBits(int state){
        String stateBits = Integer.toBinaryString(state);

        final StringBuilder sb = new StringBuilder();
        sb.append(stateBits);
        sb.reverse();
        stateBits = sb.toString();
        return stateBits;
    }

    /**
     * Prints the two flag sets as raw integers; call the decoding methods to see which statuses
     * are set.
     */
    @Override
    public String toString() {
        return "SteeringStateEvent{" + "steeringState=" + steeringState + ", steeringMode=" + steeringMode + ", passToken=" + passToken + ", crossTrackError=" + crossTrackError + ", disengagingReasons=" + disengagingReasons + ", genericErrorFlags=" + genericErrorFlags + ", positionErrorFlags=" + positionErrorFlags + '}';
    }
}
