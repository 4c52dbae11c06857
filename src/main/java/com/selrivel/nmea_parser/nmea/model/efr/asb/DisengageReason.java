/*
 * Names the reasons guidance was disengaged by integer code, with NONE at 0 and UNKNOWN at -1.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum DisengageReason {
    UNKNOWN(-1),
    NONE(0),
    MANUAL(1),
    TURNING_WHEEL(2),
    EXTERNAL_BUTTON(3),
    ERROR(4),
    END_OF_PATH(5);

    private final int value;

    DisengageReason(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Scans the constants for a matching code; unmatched input, for example 9, returns UNKNOWN,
     * the same constant that code -1 maps to.
     */
    public static DisengageReason valueOf(int val) {
        for (DisengageReason func : DisengageReason.values()) {
            if (func.toInt() == val)
                return func;
        }
        return DisengageReason.UNKNOWN;
    }
}
