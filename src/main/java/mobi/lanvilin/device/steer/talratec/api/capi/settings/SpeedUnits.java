/*
 * Codes speed units, kilometres per hour as 0 and miles per hour as 1, following the metric-first
 * numbering of the length units.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Speed units of the ECU.
 */
public enum SpeedUnits implements IParams {
    KILOMETERS_PER_HOUR(0),
    MILES_PER_HOUR(1),
    ;

    private final int value;

    SpeedUnits(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
