/*
 * Maps switch button codes 0 to 2 to NOT_PRESSED, NEXT or PREV.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum SwitchButton {

    NOT_PRESSED(0),
    NEXT(1),
    PREV(2);

    private final int button;

    SwitchButton(int button) {
        this.button = button;
    }

    public int toInt() {
        return button;
    }

    /**
     * Unrecognised codes such as 3 return null, and the getter in CSP1Parser passes that null on
     * unchanged.
     */
    public static SwitchButton valueOf(int val) {
        for (SwitchButton sb : SwitchButton.values()) {
            if (sb.button == val) return sb;
        }
        return null;
    }
}
