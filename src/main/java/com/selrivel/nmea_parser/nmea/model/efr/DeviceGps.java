/*
 * Maps GPS device identifiers 0 and 1 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceGps {
    GPS_1(0),
    GPS_2(1);

    private int id;

    DeviceGps(int id){
        this.id = id;
    }

    public int toInt(){
        return id;
    }

    /**
     * Other identifiers throw IllegalArgumentException from the name lookup.
     */
    public static DeviceGps valueOf(int val){
        for(DeviceGps id: DeviceGps.values())
            if(id.toInt() == val) return id;
        return DeviceGps.valueOf(String.valueOf(val));
    }
}
