/*
 * Maps steering states 0 and 1 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

import java.io.Serializable;

public enum SteeringState implements Serializable {
    DISENGAGED(0),
    ENGAGED(1);

    private final int state;

    SteeringState(int state) {
        this.state = state;
    }

    public int toInt() {
        return this.state;
    }

    /**
     * Unmatched codes return null, so callers must check the result.
     */
    public static SteeringState valueOf(int val) {
        for(SteeringState st: SteeringState.values()) {
            if(st.state == val) return st;
        }

        return null;
    }
}
