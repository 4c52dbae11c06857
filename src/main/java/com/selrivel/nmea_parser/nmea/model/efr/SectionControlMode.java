/*
 * Maps section control states 0 and 1 to constants, rendering each as two-digit text.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

import java.util.Objects;

public enum SectionControlMode {
    DISENGAGED(0),
    ENGAGED(1);

    private final int state;

    SectionControlMode(int state) {
        this.state = state;
    }

    public int toInt() {
        return this.state;
    }

    @Override
    public String toString() {
        // Yields "00" or "01"; the name-based fallback below does not accept these texts.
        return "0" + this.state;
    }

    public static SectionControlMode valueOf(int val) {
        for(SectionControlMode st: SectionControlMode.values()) {
            // Objects.equals boxes both ints and compares their values, so it matches as == would.
            if(Objects.equals(st.state, val)) return st;
        }

        return SectionControlMode.valueOf(String.valueOf(val));
    }
}
