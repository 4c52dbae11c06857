/*
 * Codes three steering modes: 0 for TWO_WHEEL, 1 for FOUR_WHEEL and 2 for SIX_WHEEL_JUST_KIDDING.
 * getValue returns each code unchanged.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Wheel steering mode of the vehicle.
 */
public enum SteeringMode implements IParams {
    TWO_WHEEL(0),
    FOUR_WHEEL(1),
    SIX_WHEEL_JUST_KIDDING(2),
    ;

    private final int value;

    SteeringMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
