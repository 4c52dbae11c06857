/*
 * Maps power source codes 0 and 1 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum PowerSource {
    BATTERY(0),
    EXTERNAL(1);

    private final int source;

    PowerSource(int source) {
        this.source = source;
    }

    public int toInt(){
        return source;
    }

    /**
     * Other codes throw IllegalArgumentException through the name lookup.
     */
    public static PowerSource valueOf(int val){
        for(PowerSource source: PowerSource.values()) {
            if(source.toInt() == val) return source;
        }

        return PowerSource.valueOf(String.valueOf(val));
    }
}
