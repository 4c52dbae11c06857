/*
 * Maps Wi-Fi modes 0 and 1 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum WifiMode {
    ROVER(0),
    BASE(1);

    private final int mode;

    WifiMode(int mode) {
        this.mode = mode;
    }

    public int toInt() {
        return this.mode;
    }

    /**
     * Other codes throw IllegalArgumentException from the name lookup.
     */
    public static WifiMode valueOf(int val) {
        for(WifiMode mode: WifiMode.values()) {
            if(mode.toInt() == val) return mode;
        }

        return WifiMode.valueOf(String.valueOf(val));
    }
}
