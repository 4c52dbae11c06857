/*
 * Reports implement presence as a code, 0 when absent and 1 when present, which getValue returns
 * unchanged.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Implement status in a steering status report.
 */
public enum ImplementStatus implements IParams {
    NOT_PRESENT(0),
    PRESENT(1),
    ;

    private final int value;

    ImplementStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
