package com.selrivel.nmea_parser.nmea.model.efr;

/**
 * Timing (base position) mode of the receiver (EFR020E): plain PVT, position found by a survey, or a fixed saved position.
 */
public enum TimingMode {
    PVT(0),
    SURVEY(1),
    STATIC(2);

    private final int value;

    TimingMode(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static TimingMode valueOf(int val) {
        for (TimingMode item : TimingMode.values()) {
            if (item.toInt() == val) return item;
        }

        return TimingMode.valueOf(String.valueOf(val));
    }
}
