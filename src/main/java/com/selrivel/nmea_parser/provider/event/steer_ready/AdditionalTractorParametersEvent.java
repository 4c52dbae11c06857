/*
 * Provider event carrying two integer tractor readings, clutchPressed and gear, which are set once
 * in the constructor and returned by getters. clutchPressed is an int rather than a boolean, so
 * callers compare it numerically.
 */
package com.selrivel.nmea_parser.provider.event.steer_ready;

import com.selrivel.nmea_parser.provider.event.ProviderEvent;

import java.io.Serializable;

public class AdditionalTractorParametersEvent extends ProviderEvent implements Serializable {

    private final int clutchPressed;
    private final int gear;

    public AdditionalTractorParametersEvent(Object source, int clutchPressed, int gear) {
        super(source);
        this.clutchPressed = clutchPressed;
        this.gear = gear;
    }

    public int getClutchPressed() {
        return clutchPressed;
    }

    public int getGear() {
        return gear;
    }

    @Override
    public String toString() {
        return "AdditionalTractorParametersEvent{" +
                "clutchPressed=" + clutchPressed +
                ", gear=" + gear +
                '}';
    }
}
