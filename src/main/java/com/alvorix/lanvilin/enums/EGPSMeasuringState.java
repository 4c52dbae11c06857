package com.alvorix.lanvilin.enums;

/**
    GPS measuring state, open and close by user of app
 */
public enum EGPSMeasuringState implements EnumInterface{
    UNKNOWN,        // 0 The object state is unknown
    OPEN,           // 1 The object measurement is open
    CLOSED;         // 2 The object measurement is closed
    /**
     * The id is the ordinal, so the order of the constants fixes the stored numbers.
     */
    private int id = this.ordinal();

    @Override
    public int getID() { return id; }

    /**
     * Any id outside 0..2, negative ones included, yields UNKNOWN instead of throwing.
     */
    public static EGPSMeasuringState toEnum(int id){
        try{
            return EGPSMeasuringState.values()[id];
        }
        catch (Exception e){
            return UNKNOWN;
        }
    }
}
