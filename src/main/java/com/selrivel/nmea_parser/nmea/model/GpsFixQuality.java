package com.selrivel.nmea_parser.nmea.model;

/**
 * GPS fix quality, the indicator field of GGA. The codes 0 to 9 are those of NMEA 0183; RTKAGE is
 * never sent by a receiver, the app sets it when RTK corrections have grown too old.
 */
public enum GpsFixQuality {
    INVALID(0),
    GPS(1),
    DGPS(2),
    PPS(3),
    RTK(4),
    FRTK(5),
    ESTIMATED(6),
    MANUAL(7),
    SIMULATED(8),
    WAAS(9),
    RTKAGE(-1);

    private final int value;
    /** Age of the RTK corrections in seconds, set by the app with RTKAGE. */
    private int rtkAge;

    GpsFixQuality(int value) {
        this.value = value;
    }

    public int getRtkAge() {
        return rtkAge;
    }

    public void setRtkAge(int rtkAge) {
        this.rtkAge = rtkAge;
    }

    public int toInt() {
        return value;
    }

    /**
     * Unknown codes throw IllegalArgumentException.
     */
    public static GpsFixQuality valueOf(int val) {
        for (GpsFixQuality q : GpsFixQuality.values()) {
            if (q.toInt() == val) return q;
        }
        return GpsFixQuality.valueOf(String.valueOf(val));
    }
}
