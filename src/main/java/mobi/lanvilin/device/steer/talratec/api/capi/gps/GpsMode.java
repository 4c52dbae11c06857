package mobi.lanvilin.device.steer.talratec.api.capi.gps;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Fix mode of a position report (NMEA GGA quality codes, plus the ECU's own).
 */
public enum GpsMode implements IParams {
    NMEA_INVALID(0),
    NMEA_GPS(1),
    NMEA_DGPS(2),
    NMEA_RTK(4),
    NMEA_FLOAT(5),
    SBAS(9),
    RTK_FIXED(10),
    RTK_FLOAT(11),
    ;

    private final int value;

    GpsMode(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
