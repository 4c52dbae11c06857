/*
 * Maps turn button codes 0, 1 and 2 to NOT_PRESSED, LEFT and RIGHT.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum TurnButton {

    NOT_PRESSED(0),
    LEFT(1),
    RIGHT(2);

    private final int button;

    TurnButton(int button) {
        this.button = button;
    }

    public int toInt() {
        return button;
    }

    /**
     * A code that matches no constant returns null instead of throwing, so callers receive null
     * for out-of-range input.
     */
    public static TurnButton valueOf(int val) {
        for (TurnButton tb : TurnButton.values()) {
            if (tb.button == val) return tb;
        }
        return null;
    }
}
