/*
 * Pairs SUCCESS with code 0 and FAILURE with code 1, so a zero code from the ECU means success.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.reject;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Answer to an implement config request.
 */
public enum ImplementConfigResult implements IParams {
    SUCCESS(0),
    FAILURE(1),
    ;

    private final int value;

    ImplementConfigResult(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
