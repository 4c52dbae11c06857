/*
 * Lists UTC, with code 0, as the single time zone. Its simple name matches java.util.TimeZone,
 * which Gpx imports instead.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Time zone of the ECU.
 */
public enum TimeZone implements IParams {
    UTC(0),
    ;

    private final int value;

    TimeZone(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
