package com.selrivel.nmea_parser.nmea.model;

/**
 * FAA mode indicator of NMEA 0183 v2.3 and later, e.g. the last field of RMC.
 */
public enum FaaMode {
    AUTOMATIC('A'),
    DGPS('D'),
    ESTIMATED('E'),
    FLOAT_RTK('F'),
    MANUAL('M'),
    NONE('N'),
    PRECISE('P'),
    RTK('R'),
    SIMULATED('S');

    private final char ch;

    FaaMode(char ch) {
        this.ch = ch;
    }

    public char toChar() {
        return ch;
    }

    /**
     * Unknown chars throw IllegalArgumentException.
     */
    public static FaaMode valueOf(char ch) {
        for (FaaMode m : FaaMode.values()) {
            if (m.toChar() == ch) return m;
        }
        return FaaMode.valueOf(String.valueOf(ch));
    }
}
