/*
 * Holds two area unit codes, hectares as 0 and acres as 1, each returned unchanged by getValue.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Area units of the ECU.
 */
public enum AreaUnits implements IParams {
    HECTARES(0),
    ACRES(1),
    ;

    private final int value;

    AreaUnits(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
