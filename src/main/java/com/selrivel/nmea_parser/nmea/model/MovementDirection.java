/*
 * Maps movement direction codes 0, 1 and 2 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model;

/**
 * Direction of movement: standing still, forward or backward.
 */
public enum MovementDirection {
    MOVEMENT_STAND_STILL(0),
    MOVEMENT_FORWARD(1),
    MOVEMENT_BACKWARD(2);

    private final int value;

    MovementDirection(int intValue) {
        value = intValue;
    }

    public int toInt() {
        return value;
    }

    /**
     * Linear search on the code; any code other than 0, 1 or 2 falls through to the name lookup,
     * which throws IllegalArgumentException because no constant is named by digits.
     */
    public static MovementDirection valueOf(int val) {
        for(MovementDirection direction: MovementDirection.values()) {
            if(direction.value == val) return direction;
        }

        return MovementDirection.valueOf(String.valueOf(val));
    }
}
