/*
 * Maps rover operating function codes 0 and 1 to constants, by code or by position.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum RoverOpFunction {
    RTK(0),
    FLOAT(1);

    private final int func;

    RoverOpFunction(int func) {
        this.func = func;
    }

    public int toInt(){
        return func;
    }

    /**
     * Unmatched codes throw IllegalArgumentException.
     */
    public static RoverOpFunction valueOf(int val){
        for(RoverOpFunction func: RoverOpFunction.values()) {
            if(func.toInt() == val) return func;
        }

        return RoverOpFunction.valueOf(String.valueOf(val));
    }

    /**
     * Returns null rather than throwing when the position is out of range; here positions and
     * codes coincide.
     */
    public static RoverOpFunction valueOfPosition(int val) {
        if(val >= 0 && val < RoverOpFunction.values().length) {
            return RoverOpFunction.values()[val];
        }

        return null;
    }
}
