/*
 * Names Wi-Fi connection states by two-character binary strings; the code "10" is not given to any
 * constant.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum WiFiStatus {

    NOT_CONNECTED("00"),
    CONNECTED("01"),
    ASSIGNED_IP("11");

    private String bitCode;

    WiFiStatus(String bitCode) {
        this.bitCode = bitCode;
    }

    public String getBitCode() {
        return bitCode;
    }


}
