/*
 * Assigns each positioning or guidance error its bit position, grouped in runs starting at 0, 8
 * and 16, with steering and calibration at 24 and 25.
 */
package com.selrivel.nmea_parser.nmea.model.efr.asb;

public enum PositioningError {

    NO_POSITIONING_INFO(0),
    INACCURATE_POSITION(1),
    INACCURATE_HEADING(2),
    POSITION_JUMP(3),
    HEADING_JUMP(4),
    MOVEMENT_TIMEOUT(8),
    SPEED_TOO_LOW(9),
    SPEED_TOO_HIGH(10),
    POINT_ERROR(16),
    LINE_ERROR(17),
    CURVE_ERROR(18),
    LINE_NOT_FOUND(19),
    FAR_FROM_PASS(20),
    WRONG_DIRECTION(21),
    STEERING_ERROR(24),
    CALIBRATION_ERROR(25);

    /**
     * Read only through getBitNumber; there is no reverse lookup from a bit number.
     */
    private int bitNumber;

    PositioningError(int bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int getBitNumber() {
        return bitNumber;
    }
}
