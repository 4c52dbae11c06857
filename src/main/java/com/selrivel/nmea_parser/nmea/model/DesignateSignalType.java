package com.selrivel.nmea_parser.nmea.model;

/**
 * Signal ID
 * Identification of the signal used in the pseudorange measurement,
 * given as constellation letter and frequency band (e.g. "G1" - GPS L1).
 */
public enum DesignateSignalType {
    /**
     * The constructor argument is the wire code that toString returns.
     */
    GPS_L1_FREQUENCY("G1"),
    GPS_L2_FREQUENCY("G2"),
    GPS_L5_FREQUENCY("G5"),
    GLONASS_L1_FREQUENCY("R1"),
    GLONASS_L2_FREQUENCY("R2"),
    GLONASS_L3_FREQUENCY("R3"),
    GALILEO_E1_FREQUENCY("E1"),
    GALILEO_E5_FREQUENCY("E5"),
    GALILEO_E6_FREQUENCY("E6"),
    BEIDOU_B1_FREQUENCY("B1"),
    BEIDOU_B2_FREQUENCY("B2"),
    BEIDOU_B3_FREQUENCY("B3");

    private final String type;

    DesignateSignalType(String signalType) {
        this.type = signalType;
    }

    @Override
    public String toString() {
        return type;
    }

    /**
     * Tries the wire code first, such as "G1", then the constant name, such as "GPS_L1_FREQUENCY".
     */
    public static DesignateSignalType valueOfString(String signalType) {
        for(DesignateSignalType dst: DesignateSignalType.values()) {
            if(dst.toString().equals(signalType)) return dst;
        }

        // Enum.valueOf throws IllegalArgumentException for unknown text and NullPointerException
        // for null.
        return DesignateSignalType.valueOf(signalType);
    }
}
