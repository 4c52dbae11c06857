package com.selrivel.nmea_parser.nmea.model.efr;

/**
 * Wi-Fi link state reported in EFR0000. CONNECTED_NTRIP means the link also carries NTRIP corrections.
 */
public enum WifiStatus {
    NOT_CONNECTED(0),
    CONNECTED(1),
    CONNECTED_NTRIP(2);

    private final int value;

    WifiStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static WifiStatus valueOf(int val) {
        for (WifiStatus item : WifiStatus.values()) {
            if (item.toInt() == val) return item;
        }

        return WifiStatus.valueOf(String.valueOf(val));
    }
}
