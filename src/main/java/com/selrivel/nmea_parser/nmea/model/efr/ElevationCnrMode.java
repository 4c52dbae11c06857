/*
 * Maps mode codes 0 to 3, covering which of elevation and CNR apply, to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ElevationCnrMode {
    DISABLE(0),
    BOTH(1),
    ELEVATION_ONLY(2),
    CNR_ONLY(3);

    private final int mode;

    ElevationCnrMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return this.mode;
    }

    /**
     * Codes outside 0 to 3 throw IllegalArgumentException.
     */
    public static ElevationCnrMode valueOf(int val) {
        for(ElevationCnrMode mode: ElevationCnrMode.values()) {
            if(mode.toInt() == val) return mode;
        }

        return ElevationCnrMode.valueOf(String.valueOf(val));
    }
}
