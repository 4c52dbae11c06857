package com.selrivel.nmea_parser.nmea.model.efr;

/**
 * RTK role of the GNSS receiver (EFR0202, EFR020A).
 */
public enum ReceiverMode {
    ROVER(0),
    BASE(1);

    private final int value;

    ReceiverMode(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static ReceiverMode valueOf(int val) {
        for (ReceiverMode item : ReceiverMode.values()) {
            if (item.toInt() == val) return item;
        }

        return ReceiverMode.valueOf(String.valueOf(val));
    }
}
