/*
 * Codes short distance units, metres as 0 and feet as 1, with the same numbering as
 * LongLengthUnits.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Short length units of the ECU.
 */
public enum ShortLengthUnits implements IParams {
    METERS(0),
    FEET(1),
    ;

    private final int value;

    ShortLengthUnits(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
