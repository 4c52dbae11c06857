/*
 * Lists steer-ready error codes and turns a numeric code back into its constant.
 */
package com.selrivel.nmea_parser.nmea.model.efr.steer_ready;

public enum SteerReadyError {

    NO_ERROR(0),
    AWARENESS_NOT_DETECTED(1),
    IMPLEMENT_RELEASED_CONTROL(2),
    OPERATOR_OVERRIDE_FUNCTION(3),
    CONTROL_NOT_IN_VALID_POSITION(4),
    REMOTE_COMMAND_TIMEOUT(5),
    REMOTE_COMMAND_INVALID(6),
    FUNCTION_NOT_CALIBRATED(7),
    OPERATOR_CONTROL_FAULT(8),
    FUNCTION_FAULT(9),
    /**
     * Codes jump from 9 to 20 and from 26 to 63, and only the listed codes resolve.
     */
    HYDRAULIC_OIL_LEVEL_TOO_LOW(20),
    HYDRAULIC_OIL_TEMPERATURE_TOO_LOW(21),
    GEAR_DOES_NOT_ALLOW(22),
    VEHICLE_SPEED_TOO_LOW(23),
    VEHICLE_SPEED_TOO_HIGH(24),
    ALTERNATE_GUIDANCE_SYSTEM_ACTIVE(25),
    UNIT_IN_DIAGNOSTIC_MODE(26),
    UNSPECIFIED_ERROR(63),
    PARAMETER_NOT_SUPPORTED(64);

    /**
     * There is no getter for this field, so only valueOf reads it.
     */
    private final int code;

    SteerReadyError(int code) {
        this.code = code;
    }

    /**
     * Linear search over all constants; an unlisted code such as 10 returns null, while 0 gives
     * NO_ERROR, so null and no error are different outcomes.
     */
    public static SteerReadyError valueOf(int val) {
        for (SteerReadyError sre : SteerReadyError.values()) {
            if (sre.code == val) return sre;
        }
        return null;
    }

}
