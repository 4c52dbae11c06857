/*
 * Enumerates three map base layers whose numeric id is the ordinal, so reordering the constants
 * changes every stored id.
 */
package com.lanvilin.gps_guidance.enums;

import com.alvorix.lanvilin.enums.EnumInterface;

public enum GPSEMapSubstrates implements EnumInterface {
    NORMAL,
    HYBRID,
    SATELLITE;

    private int id = this.ordinal();

    /**
     * Any id outside 0..2, including negatives, falls back to NORMAL.
     */
    public static GPSEMapSubstrates toEnum(int id) {
        try {
            return GPSEMapSubstrates.values()[id];
        } catch (Exception e) {
        }
        return GPSEMapSubstrates.NORMAL;
    }

    @Override
    public int getID() {
        return id;
    }

}
