/*
 * Pairs a section control mode with a state string; both are stored as given and returned by
 * getters.
 */
package com.selrivel.nmea_parser.provider.event.efr;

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

    /**
     * The state is wrapped in single quotes, so a null state shows as 'null'.
     */
    @Override
    public String toString() {
        return "SectionControlEvent{" + "mode=" + mode + ", state='" + state + "'}";
    }
}
