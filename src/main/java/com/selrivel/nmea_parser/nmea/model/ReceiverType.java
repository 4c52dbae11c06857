package com.selrivel.nmea_parser.nmea.model;

/**
 * Represents the different types of receiver available:
 * 'R' - rover; 'B' - base; 'S' - autosteer
 */
public enum ReceiverType {
    ROVER('R'),
    BASE('B'),
    AUTOSTEER('S');

    private final char code;

    ReceiverType(char charVal) {
        this.code = charVal;
    }

    public char toChar() {
        return this.code;
    }

    /**
     * Matching is by exact char; 'r' does not match ROVER.
     */
    public static ReceiverType valueOf(char val) {
        for(ReceiverType rt: ReceiverType.values()) {
            if(rt.toChar() == val) return rt;
        }

        // No constant has a one-letter name, so an unknown char throws.
        return ReceiverType.valueOf(String.valueOf(val));
    }
}
