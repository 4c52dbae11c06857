/*
 * Maps control mode codes 0 to 2 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

/**
 *  SDU Control Mode
 *  Stopped Control - 0
 *  Position Control - 1
 *  Speed Control - 2
 */
public enum SduControlMode {
    STOPPED_CTR(0),
    POSITION_CTR(1),
    SPEED_CTR(2);

    private final int value;

    SduControlMode(int intValue) {
        value = intValue;
    }

    public int toInt() {
        return value;
    }

    /**
     * Unmatched codes return null rather than throwing, so callers must handle null.
     */
    public static SduControlMode valueOf(int value) {
        for(SduControlMode mode: SduControlMode.values()) {
            if(mode.value == value) return mode;
        }

        return null;
    }
}
