/*
 * Maps firmware sector letters P, A, F and D to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum FirmwareSector {
    PRIMARY('P'),
    ALTERNATIVE('A'),
    FACTORY('F'),
    DEVELOPER('D');

    private final char sector;

    FirmwareSector(char sector) {
        this.sector = sector;
    }

    public char toChar() {
        return this.sector;
    }

    /**
     * Matching is case-sensitive, so 'p' finds nothing, and the name lookup then throws
     * IllegalArgumentException because no constant has a one-letter name.
     */
    public static FirmwareSector valueOf(char val) {
        for(FirmwareSector source: FirmwareSector.values()) {
            if(source.toChar() == val) return source;
        }

        return FirmwareSector.valueOf(String.valueOf(val));
    }
}
