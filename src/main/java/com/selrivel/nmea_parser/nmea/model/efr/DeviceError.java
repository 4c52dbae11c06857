/*
 * Maps device error identifiers 1 to 4 to constants; 0 is not a listed identifier.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceError {
    MCU(1),
    GNSS(2),
    WI_FI(3),
    RF(4);

    private int id;

    DeviceError(int id){
        this.id = id;
    }

    public int toInt(){
        return id;
    }

    /**
     * Unmatched identifiers, including 0, throw IllegalArgumentException.
     */
    public static DeviceError valueOf(int val){
        for(DeviceError id: DeviceError.values())
            if(id.toInt() == val) return id;
        return DeviceError.valueOf(String.valueOf(val));
    }
}
