/*
 * Maps charger status codes 0 to 4 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum ChargerStatus {
    DISCHARGING(0),
    CHARGING(1),
    CHARGED(2),
    BATTERY_LOW(3),
    BATTERY_ERROR(4);

    private final int status;

    ChargerStatus(int status) {
        this.status = status;
    }

    public int toInt() {
        return this.status;
    }

    /**
     * Any other code throws IllegalArgumentException, because the fallback looks for a constant
     * named by the digits.
     */
    public static ChargerStatus valueOf(int val) {
        for(ChargerStatus st: ChargerStatus.values()) {
            if(st.toInt() == val) return st;
        }

        return ChargerStatus.valueOf(String.valueOf(val));
    }
}
