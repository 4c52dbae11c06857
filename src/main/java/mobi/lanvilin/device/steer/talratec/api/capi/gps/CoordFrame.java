/*
 * Maps the single coordinate frame, WGS84, to code 0, which getValue returns for the ECU.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Coordinate frame of a position report.
 */
public enum CoordFrame implements IParams {
    WGS84(0),
    ;

    private final int value;

    CoordFrame(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
