/*
 * Maps steering mode codes 0 to 5 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SteeringMode {
    DISENGAGED(0),
    CALIBRATION(1),
    PARALLEL_ROW(2),
    POINT_FOLLOWING(3),
    PIVOT(4),
    U_W_TURN(5);

    private final int mode;

    SteeringMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return this.mode;
    }

    /**
     * Unmatched codes return null instead of throwing, so callers must check the result.
     */
    public static SteeringMode valueOf(int val) {
        for(SteeringMode st: SteeringMode.values()) {
            if(st.mode == val) return st;
        }

        return null;
    }
}
