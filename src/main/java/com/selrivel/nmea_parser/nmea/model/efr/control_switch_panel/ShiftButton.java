/*
 * Maps shift button codes 0 to 3 to constants, where 1 and 2 shift left or right.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum ShiftButton {

    NOT_PRESSED(0),
    LEFT(1),
    RIGHT(2),
    // Return to calculated position when shifted by operator.
    TO_MY_POSITION(3);

    private final int button;

    ShiftButton(int button) {
        this.button = button;
    }

    public int toInt() {
        return button;
    }

    /**
     * Returns the constant whose code matches; for values outside 0 to 3 the result is null, not
     * NOT_PRESSED.
     */
    public static ShiftButton valueOf(int val) {
        for (ShiftButton sb : ShiftButton.values()) {
            if (sb.button == val) return sb;
        }
        return null;
    }
}
