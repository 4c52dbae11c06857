package com.alvorix.lanvilin.enums;

/**
    Describe type of measurement
 */
public enum EGPSMeasuringType implements EnumInterface{
    UNKNOWN,    // 0 The measuring type is unknown
    GEOMETRY,   // 1 The object measurement is geometrical type used as topology element
    TRACK;      // 2 The object measurement is track type used as chain of connected points
    /**
     * The id is the ordinal, so the order of the constants fixes the stored numbers.
     */
    private int id = this.ordinal();

    @Override
    public int getID() { return id; }

    /**
     * Any id outside 0..2, negative ones included, yields UNKNOWN instead of throwing.
     */
    public static EGPSMeasuringType toEnum(int id){
        try{
            return EGPSMeasuringType.values()[id];
        }
        catch (Exception e){
            return UNKNOWN;
        }
    }
}
