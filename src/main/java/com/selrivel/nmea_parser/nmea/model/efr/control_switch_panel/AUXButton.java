/*
 * Maps auxiliary button codes 0 to 6 to constants, with 0 meaning no button is pressed.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum AUXButton {

    NOT_PRESSED(0),
    AUX1(1),
    AUX2(2),
    AUX3(3),
    AUX4(4),
    AUX5(5),
    AUX6(6);

    private final int button;

    AUXButton(int button) {
        this.button = button;
    }

    public int toInt() {
        return button;
    }

    /**
     * Any code outside 0 to 6 returns null, unlike the asb lookups, which fall back to a default
     * constant.
     */
    public static AUXButton valueOf(int val) {
        for (AUXButton ab : AUXButton.values()) {
            if (ab.button == val) return ab;
        }
        return null;
    }
}
