/*
 * Carries a steering health report and decodes its state integer once, at construction, into a map
 * from each AsbStatus to the characters of its bits. getStatusBits and getStateValue read that
 * map, while toString prints the raw state but not the map.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteeringHealthStateEvent extends ProviderEvent implements Serializable {
    private final static int statusLength = 31;

    private final String deviceId;
    private final int radioRSSI;
    private final int reserved2;
    private final int reserved1;
    private final int state;
    private final HashMap<AsbStatus, String> statusBits;

    public SteeringHealthStateEvent(Object source, String deviceId, int radioRSSI, int reserved2, int reserved1, int state) {
        super(source);
        this.deviceId = deviceId;
        this.radioRSSI = radioRSSI;
        this.reserved2 = reserved2;
        this.reserved1 = reserved1;
        this.state = state;
        statusBits = parseState(state);
    }

    /**
     * Example: state 5 becomes "101", which is still "101" reversed, then zero-padded to 31
     * characters; a status listing bits 0 and 2 maps to "11", and one listing bit 1 maps to "0".
     * Only the last listed bit is compared with the length, and the loop stops at the first status
     * that fails that check, so later statuses are left out of the map. A negative state gives 32
     * characters, including bit 31.
     */
    private HashMap<AsbStatus, String> parseState(int state) {
        HashMap<AsbStatus, String> res = new HashMap<>();
        String stateBits = Integer.toBinaryString(state);

        final StringBuilder sb = new StringBuilder();
        sb.append(stateBits);
        sb.reverse();
        stateBits = sb.toString();
        String bit32String = stateBits;
        if (stateBits.length() < statusLength){
            int count = statusLength - stateBits.length();
            for (int i = 0; i < count; i++) {
                sb.append("0");
            }
            bit32String = sb.toString();
        }
        for (AsbStatus status : AsbStatus.values()) {
            StringBuilder statusBitValue = new StringBuilder();
            if (status.getBitNumber()[status.getBitNumber().length - 1] >= bit32String.length()) break;
            for (int bit : status.getBitNumber()) {
                statusBitValue.append(bit32String.substring(bit, (bit + 1)));
            }
            if (!bit32String.isEmpty()){
                res.put(status, statusBitValue.toString());
            }
        }
        return res;
    }

    /**
     * Returns null for a status that is not in the map.
     */
    public String getStateValue(AsbStatus status) {
        return statusBits.get(status);
    }

    /**
     * Returns the stored map itself, so changes made by a caller alter what later lookups see.
     */
    public HashMap<AsbStatus, String> getStatusBits() {
        return statusBits;
    }

    public int getRadioRSSI() {
        return radioRSSI;
    }

    public int getReserved2() {
        return reserved2;
    }

    public int getReserved1() {
        return reserved1;
    }

    public int getState() {
        return state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public String toString() {
        return "SteeringHealthStateEvent{" + "deviceId=" + deviceId + ", radioRSSI=" + radioRSSI + ", reserved2=" + reserved2 + ", reserved1=" + reserved1 + ", state=" + state + '}';
    }
}
