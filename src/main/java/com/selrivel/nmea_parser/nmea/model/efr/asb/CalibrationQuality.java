/*
 * Names calibration quality levels by integer code, from INIT at -1 up to GOOD at 3.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum CalibrationQuality {
    INIT(-1),
    UNKNOWN(0),
    POOR(1),
    OK(2),
    GOOD(3);

    private final int value;

    CalibrationQuality(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * Linear search over the constants; any code with no match, such as 7, falls back to UNKNOWN
     * rather than null.
     */
    public static CalibrationQuality valueOf(int val) {
        for (CalibrationQuality func : CalibrationQuality.values()) {
            if (func.toInt() == val)
                return func;
        }
        return CalibrationQuality.UNKNOWN;
    }
}
