/*
 * Event for one device's steering health: a device ID, a state integer, three reserved integers
 * and a map from AsbStatus keys to string values. getStateValue reads one entry of that map and
 * returns null for a key the map lacks.
 */
package com.selrivel.selrivel_sdk.stream.event;

import com.selrivel.nmea_parser.nmea.model.efr.asb.AsbStatus;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;
import java.util.HashMap;

public class SteeringHealthStateEvent extends ProviderEvent implements Serializable {

    /**
     * The constructor stores the caller's map itself and getStatusBits returns that same instance,
     * so entries changed through either reference show up in this event.
     */
    private final HashMap<AsbStatus, String> statusBits;
    private final int reserved;
    private final int reserved1;
    private final int reserved2;
    private final int state;
    private final static int statusLength = 31;

    private final String deviceId;

    public SteeringHealthStateEvent(Object source,
                                    String deviceId,
                                    int reserved,
                                    int reserved1,
                                    int reserved2,
                                    int state,
                                    HashMap<AsbStatus, String> statusBits) {
        super(source);
        this.deviceId = deviceId;
        this.reserved = reserved;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
        this.state = state;

        this.statusBits = statusBits;
    }

    /**
     * Throws NullPointerException if the event was built with a null map.
     */
    public String getStateValue(AsbStatus key) {
        return statusBits.get(key);
    }

    public HashMap<AsbStatus, String> getStatusBits() {
        return statusBits;
    }

    public int getReserved() {
        return reserved;
    }

    public int getReserved1() {
        return reserved1;
    }

    public int getReserved2() {
        return reserved2;
    }

    public int getState() {
        return state;
    }

    public String getDeviceId() {
        return deviceId;
    }


    @Override
    public String toString() {
        // Lists the scalar fields only; the status map is left out.
        return "SteeringHealthStateEvent{" +
                "deviceId=" + deviceId +
                ", state=" + state +
                ", reserved=" + reserved +
                ", reserved1=" + reserved1 +
                ", reserved2=" + reserved2 +
                '}';
    }
}
