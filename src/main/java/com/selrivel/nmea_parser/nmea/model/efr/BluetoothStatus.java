/*
 * Maps the integer link code of EFR0000 to a constant and back through toInt.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

/**
 * Bluetooth link state reported in EFR0000.
 */
public enum BluetoothStatus {
    NOT_CONNECTED(0),
    CONNECTED(1);

    private final int value;

    BluetoothStatus(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static BluetoothStatus valueOf(int val) {
        for (BluetoothStatus item : BluetoothStatus.values()) {
            if (item.toInt() == val) return item;
        }

        // No constant is named by a digit string, so the name lookup throws
        // IllegalArgumentException, e.g. for 5.
        return BluetoothStatus.valueOf(String.valueOf(val));
    }
}
