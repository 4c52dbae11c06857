/*
 * Assigns each generic error its bit position, with no lookup from a bit back to a constant.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum GenericError {

    LOST_ACTUATOR(1),
    LOST_TERMINAL(2),
    ACTUATOR_ERROR(9),
    /**
     * Bits 24 and 25 also appear in PositioningError under the same names.
     */
    STEERING_ERROR(24),
    CALIBRATION_ERROR(25),
    GENERIC_HW_ERROR(26),
    UNKNOWN_ERROR(27);

    private int bitNumber;

    GenericError(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
        return bitNumber;
    }

}
