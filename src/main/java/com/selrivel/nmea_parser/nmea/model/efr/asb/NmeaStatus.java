/*
 * Names the four values of a two-character binary code, each held as a string such as "10" rather
 * than an int.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum NmeaStatus {

    NMEA_PARSER_FAILED("00"),
    NMEA_OK("01"),
    RECEIVE_ANY_NMEA("10"),
    GGA_NMEA_MESSAGE("11");

    private String bitCode;

    NmeaStatus(String bitCode) {
        this.bitCode = bitCode;
    }

    public String getBitCode() {
        return bitCode;
    }


}
