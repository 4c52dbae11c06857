/*
 * Maps no fix to code 0 and fix to code 1; getValue hands that code back unchanged.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * GPS status of a position report.
 */
public enum GpsStatus implements IParams {
    NO_FIX(0),
    FIX(1),
    ;

    private final int value;

    GpsStatus(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
