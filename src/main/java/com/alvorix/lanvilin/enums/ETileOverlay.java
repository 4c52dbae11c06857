/*
 * Tile overlay kinds whose ids equal ordinals; toEnum returns UNKNOWN for any id outside 0 to 4.
 */
package com.alvorix.lanvilin.enums;

public enum ETileOverlay implements EnumInterface{
    UNKNOWN,    // 0
    OSM,        // 1
    WMS,        // 2
    TRACK,      // 3
    AREA;       // 4
    private int id = this.ordinal();

    @Override
    public int getID() { return id; }

    public static ETileOverlay toEnum(int id){
        try{
            return ETileOverlay.values()[id];
        }
        catch (Exception e){
            return UNKNOWN;
        }
    }
}
