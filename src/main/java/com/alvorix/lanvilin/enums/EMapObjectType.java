/*
 * Map object kinds whose ids equal their ordinals; toEnum indexes values() directly, and an
 * out-of-range id such as -1 or 10 throws inside the try and yields UNKNOWN.
 */
package com.alvorix.lanvilin.enums;

public enum  EMapObjectType implements EnumInterface{
    UNKNOWN,    // 0
    FIELD,      // 1
    OUTLINE,    // 2
    OBSTACLE,   // 3
    POI,        // 4
    TRACK,      // 5
    VEHICLE,    // 6
    WMS,        // 7
    SETTLEMENT, // 8
    AREA;       // 9
    private int id = this.ordinal();

    public static EMapObjectType toEnum(int id) {
        try{
            return EMapObjectType.values()[id];
        }
        catch (Exception e){
            return UNKNOWN;
        }
    }

    @Override
    public int getID() {
        return id;
    }
}
