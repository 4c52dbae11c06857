/*
 * Names GNSS receiver states by two-character binary strings, from "00" when initialisation failed
 * to "11" when it has a lock.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum UbloxStatus {

    GNSS_INIT_FAILED("00"),
    GNSS_IS_READY("01"),
    GNSS_SATELLITES("10"),
    GNSS_HAS_LOCK("11");

    private String bitCode;

    UbloxStatus(String bitCode) {
        this.bitCode = bitCode;
    }

    public String getBitCode() {
        return bitCode;
    }


}
