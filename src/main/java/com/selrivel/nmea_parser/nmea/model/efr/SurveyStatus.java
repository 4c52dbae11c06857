/*
 * Maps survey status codes 0 to 3 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum SurveyStatus {
    UNKNOWN(0),
    FAIL(1),
    ONGOING(2),
    SUCCESS(3);

    private final int value;

    SurveyStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Never throws: an unmatched code such as 7 falls back to UNKNOWN, the same constant as code
     * 0.
     */
    public static SurveyStatus valueOf(int val) {
        for(SurveyStatus region: SurveyStatus.values()) {
            if(region.toInt() == val) return region;
        }

        return SurveyStatus.UNKNOWN;
    }
}
