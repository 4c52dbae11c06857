/*
 * Maps flash error codes 1 to 8 to constants and back; there is no constant for 0.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum GnssFlashErrorCode {
    TIMEOUT_CMD(1),
    TIMEOUT_FILE(2),
    ERR_WRITE_FLASH(3),
    ERR_READ_FLASH(4),
    ERR_CRC(5),
    ERR_WRONG_SIZE(6),
    ERR_WRONG_DATA(7),
    ERR_WRONG_STEP(8);

    private final int code;

    GnssFlashErrorCode(int code) {
        this.code = code;
    }

    public int toInt() {
        return this.code;
    }

    /**
     * Codes outside 1 to 8, including 0, throw IllegalArgumentException from the name lookup.
     */
    public static GnssFlashErrorCode valueOf(int val) {
        for(GnssFlashErrorCode code: GnssFlashErrorCode.values()) {
            if(code.toInt() == val) return code;
        }

        return GnssFlashErrorCode.valueOf(String.valueOf(val));
    }
}
