/*
 * Maps base operating function codes 0 to 2 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum BaseOpFunction {
    KINEMATIC(0),
    SURVEY(1),
    STATIC(2);

    private final int func;

    BaseOpFunction(int func) {
        this.func = func;
    }

    public int toInt(){
        return func;
    }

    /**
     * Codes outside 0 to 2 throw IllegalArgumentException through the name lookup.
     */
    public static BaseOpFunction valueOf(int val){
        for(BaseOpFunction func: BaseOpFunction.values()) {
            if(func.toInt() == val) return func;
        }

        return BaseOpFunction.valueOf(String.valueOf(val));
    }
}
