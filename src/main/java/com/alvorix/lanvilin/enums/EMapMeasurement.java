/*
 * Unit measurement kinds whose ids equal their ordinals; toEnum maps 1 to 3 to POINT, LINE and
 * AREA, anything else to UNKNOWN.
 */
package com.alvorix.lanvilin.enums;

public enum EMapMeasurement implements EnumInterface {
    UNKNOWN, // 0
    POINT, // 1
    LINE, // 2
    AREA; // 3

    public int id = this.ordinal();

    @Override
    public int getID() {
        return id;
    }

    public static EMapMeasurement toEnum(int id){
        switch(id){
            case 1: return POINT;

            case 2: return LINE;

            case 3: return AREA;
        }
        return UNKNOWN;
    }
}
