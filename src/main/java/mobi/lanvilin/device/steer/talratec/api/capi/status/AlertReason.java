/*
 * Holds a single alert reason, GENERAL, with code 0; getValue hands that code back unchanged.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.status;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Reason of an ECU alert.
 */
public enum AlertReason implements IParams {
    GENERAL(0),
    ;

    private final int value;

    AlertReason(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
