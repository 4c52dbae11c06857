/*
 * Maps a 0 or 1 field value to OFF or ON.
 */
package com.selrivel.nmea_parser.nmea.model.efr.control_switch_panel;

public enum OnOffButton {

    OFF(0),
    ON(1);

    private final int button;

    OnOffButton(int button) {
        this.button = button;
    }

    public int toInt() {
        return button;
    }

    /**
     * Scans both constants; any other code, such as 2, yields null, so callers must handle a
     * missing state.
     */
    public static OnOffButton valueOf(int val) {
        for (OnOffButton tb : OnOffButton.values()) {
            if (tb.button == val) return tb;
        }
        return null;
    }
}
