/*
 * Maps fix status codes to constants and back; 3 is not among the codes.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum GnssStatus {
    INVALID(0),
    GPS(1),
    DGPS(2),
    RTK(4),
    FRTK(5);

    private final int status;

    GnssStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return this.status;
    }

    /**
     * Unlisted codes such as 3 throw IllegalArgumentException.
     */
    public static GnssStatus valueOf(int val) {
        for(GnssStatus st: GnssStatus.values()) {
            if(st.toInt() == val) return st;
        }

        return GnssStatus.valueOf(String.valueOf(val));
    }
}
