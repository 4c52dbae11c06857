/*
 * Immutable event pairing a section control mode with a state string, both stored as given with no
 * checks; toString wraps state in single quotes so an empty or blank value stays visible.
 */
package com.selrivel.selrivel_sdk.stream.event;

import com.selrivel.nmea_parser.nmea.model.efr.SectionControlMode;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class SectionControlEvent extends ProviderEvent {
    private final SectionControlMode mode;
    private final String state;

    public SectionControlEvent(Object source, SectionControlMode mode, String state) {
        super(source);
        this.mode = mode;
        this.state = state;
    }

    public SectionControlMode getMode() {
        return mode;
    }

    public String getState() {
        return state;
    }

    @Override
    public String toString() {
        return "SectionControlEvent{" +
                "mode=" + mode +
                ", state='" + state + '\'' +
                '}';
    }
}
