/*
 * Numbers fourteen parameters from 0 to 13 in declaration order, so each code equals the
 * constant's ordinal. Each code is written out explicitly, so reordering the constants would
 * change their ordinals but not their codes.
 */
package mobi.lanvilin.device.steer.talratec.api.capi.settings;

import mobi.lanvilin.device.steer.talratec.api.capi.IParams;

/**
 * Parameters that can be set and queried by name and code.
 */
public enum CAPI_ParameterEnum implements IParams {
    AREA_UNITS(0),
    LONG_LENGTH_UNITS(1),
    SHORT_LENGTH_UNITS(2),
    SPEED_UNITS(3),
    TIME_ZONE(4),
    LANGUAGE_MODE(5),
    KP_TURN_COMMAND(6),
    MDU_FREEPLAY(7),
    RESPONSE_RATE(8),
    D20_K(9),
    D30_K(10),
    LINEACQ_RESPONSE_RATE(11),
    REVERSE_RESPONSE_RATE(12),
    SEAT_SWITCH(13),
    ;

    private final int value;

    CAPI_ParameterEnum(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
