/*
 * Codes eight auto steer states from 0 to 7. Codes 0 to 2 are the disengaged states: plain, below
 * minimum speed and above maximum speed. Codes 3 to 7 cover calibration, inactive, open loop, line
 * acquisition and row steering.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Auto steer status in a steering status report.
 */
public enum AutoSteerStatus implements IParams {
    DIS_ENGAGED(0),
    DISENGAGED_BELOW_MINIMUM_SPEED(1),
    DISENGAGED_ABOVE_MAXIMUM_SPEED(2),
    CALIBRATE(3),
    INACTIVE(4),
    OPENLOOP(5),
    LINE_ACQ(6),
    ROW_STEER(7),
    ;

    private final int value;

    AutoSteerStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
