/*
 * Codes long distance units, kilometres as 0 and miles as 1; getValue returns the code as is.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Long length units of the ECU.
 */
public enum LongLengthUnits implements IParams {
    KILOMETERS(0),
    MILES(1),
    ;

    private final int value;

    LongLengthUnits(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
