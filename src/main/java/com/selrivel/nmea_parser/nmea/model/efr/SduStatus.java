/*
 * Maps status codes 0 to 6 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SduStatus {
    INVALID(0),
    DISCONNECTED(1),
    ENGAGED(2),
    DISENGAGED(3),
    ERROR(4),
    CONNECTED(5),
    SELF_DISENGAGED(6);

    private final int value;

    SduStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Never throws or returns null: an unmatched code such as 9 yields INVALID, the same constant
     * as code 0.
     */
    public static SduStatus valueOf(int value) {
        for(SduStatus status: SduStatus.values()) {
            if(status.value == value) return status;
        }

        return SduStatus.INVALID;
    }
}
