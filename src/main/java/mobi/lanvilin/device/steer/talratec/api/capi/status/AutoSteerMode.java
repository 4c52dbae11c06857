package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Auto steer mode in a steering status report.
 */
public enum AutoSteerMode implements IParams {
    AB_LINE(0),
    AB_CURVE(1),
    ;

    private final int value;

    AutoSteerMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
