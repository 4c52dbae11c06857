/*
 * Maps radio region codes 0 and 1 to constants and back.
 */
package com.selrivel.nmea_parser.nmea.model.efr;

public enum RadioRegion {
    EU(0),
    USA(1);

    private final int region;

    RadioRegion(int region) {
        this.region = region;
    }

    public int toInt(){
        return region;
    }

    /**
     * Other codes throw IllegalArgumentException through the name lookup.
     */
    public static RadioRegion valueOf(int val){
        for(RadioRegion region: RadioRegion.values()) {
            if(region.toInt() == val) return region;
        }

        return RadioRegion.valueOf(String.valueOf(val));
    }
}
