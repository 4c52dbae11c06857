/*
 * Maps the integer ranging code of EFR0208 (0, 1 or 2) to a constant and back through toInt.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

/**
 * Use of SBAS satellites for ranging (EFR0208).
 */
public enum SbasModeRanging {
    DISABLE(0),
    ENABLE(1),
    AUTO(2);

    private final int value;

    SbasModeRanging(int value) {
        this.value = value;
    }

    public int toInt() {
        return this.value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static SbasModeRanging valueOf(int val) {
        for (SbasModeRanging item : SbasModeRanging.values()) {
            if (item.toInt() == val) return item;
        }

        // This is reached only when no code matched, e.g. 3. The name lookup then throws
        // IllegalArgumentException, because no constant is called "3".
        return SbasModeRanging.valueOf(String.valueOf(val));
    }
}
