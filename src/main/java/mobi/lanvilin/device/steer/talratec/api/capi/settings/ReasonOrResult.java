/*
 * Codes a settings request outcome as 0 for success and 1 for failure, the same numbering
 * ImplementConfigResult uses.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Result code of a settings request.
 */
public enum ReasonOrResult implements IParams {
    SUCCESS(0),
    FAILURE(1),
    ;

    private final int value;

    ReasonOrResult(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
