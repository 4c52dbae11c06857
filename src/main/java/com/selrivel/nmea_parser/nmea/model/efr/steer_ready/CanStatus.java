package com.selrivel.nmea_parser.nmea.model.efr.steer_ready;

/**
 * Fields of the 7-bit CAN status word of SR00. getBitNumber lists the bits of a field, most
 * significant first, so the joined bits read as a binary number.
 */
public enum CanStatus {
    CAN_COMMUNICATION(1, 0),
    STEERING_WHEEL_MOVEMENT(2),
    VEHICLE_STATUS(3),
    AUTOSTEER_STATUS(4),
    ROADING_MODE(5),
    CAN_CONNECTION(6);

    private final int[] bitNumber;

    CanStatus(int... bitNumber) {
        this.bitNumber = bitNumber;
    }

    public int[] getBitNumber() {
        return bitNumber;
    }
}
