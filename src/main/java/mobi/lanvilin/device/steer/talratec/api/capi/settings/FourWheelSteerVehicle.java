/*
 * Codes the vehicle type passed to set4WSParams: 0 for none and 1 for a four-wheel steer vehicle.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Vehicle type for four-wheel steering.
 */
public enum FourWheelSteerVehicle implements IParams {
    NONE(0),
    FOUR_WHEEL_STEER(1),
    ;

    private final int value;

    FourWheelSteerVehicle(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
