/*
 * Codes the rear wheel angle source passed to set4WSParams: 0 when there is none, and 1 when a
 * sensor supplies it.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Where the rear wheel angle is read from.
 */
public enum FourWheelSteerRearWheelAngleSource implements IParams {
    NONE(0),
    SENSOR(1),
    ;

    private final int value;

    FourWheelSteerRearWheelAngleSource(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
