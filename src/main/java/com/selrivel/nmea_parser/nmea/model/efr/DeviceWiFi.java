/*
 * Holds the single Wi-Fi device identifier, 2, with lookup by number.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum DeviceWiFi {
    FIRM_WiFi(2);

    private int id;

    DeviceWiFi(int id){
        this.id = id;
    }

    public int toInt(){
        return id;
    }

    /**
     * Any identifier but 2 throws IllegalArgumentException from the name lookup.
     */
    public static DeviceWiFi valueOf(int val){
        for(DeviceWiFi id: DeviceWiFi.values())
            if(id.toInt() == val) return id;
        return DeviceWiFi.valueOf(String.valueOf(val));
    }
}
