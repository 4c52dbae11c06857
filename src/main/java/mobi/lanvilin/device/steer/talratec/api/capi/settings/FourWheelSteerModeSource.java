/*
 * Gives the two sources of four-wheel steer mode changes for set4WSParams: the ECU as 0 and the
 * vehicle as 1.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Where four-wheel steer mode changes come from.
 */
public enum FourWheelSteerModeSource implements IParams {
    ECU(0),
    VEHICLE(1),
    ;

    private final int value;

    FourWheelSteerModeSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
