/*
 * Stores and reads a fix quality and a satellite count in a Location's extras bundle, maps a raw
 * reading to a battery percentage, and looks up enum constants without throwing.
 */
package mobi.lanvilin.device.utils;

import android.location.Location;
import android.os.Bundle;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;

public class Utils {

    private static final String EXTRA_GPS_QUALITY = "gps_quality";

    private static final String EXTRA_SAT_COUNT = "sat_count";


    public static void fixQualityToLoc(Location loc, GpsFixQuality fixQuality) {
        // Reuses any existing extras so other keys survive, and sets the bundle back because it
        // may be newly created.
        Bundle extras = loc.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putSerializable(EXTRA_GPS_QUALITY, fixQuality);
        loc.setExtras(extras);
    }

    public static GpsFixQuality fixQualityFromLoc(Location loc) {
        Bundle extras = loc.getExtras();
        if (extras != null && extras.containsKey(EXTRA_GPS_QUALITY)) {
            return (GpsFixQuality) extras.getSerializable(EXTRA_GPS_QUALITY);
        }

        // No extras or no stored key gives null.
        return null;
    }

    public static void satCountToLoc(Location loc, int satCount) {
        Bundle extras = loc.getExtras();
        if (extras == null) {
            extras = new Bundle();
        }
        extras.putInt(EXTRA_SAT_COUNT, satCount);
        loc.setExtras(extras);
    }

    public static int satCountFromLoc(Location loc) {
        Bundle extras = loc.getExtras();
        if (extras != null && extras.containsKey(EXTRA_SAT_COUNT)) {
            return extras.getInt(EXTRA_SAT_COUNT);
        }

        // A missing count reads as 0, the same as a stored zero.
        return 0;
    }

    /**
     * Strictly between 3700 and 4100 maps linearly onto 10..100, e.g. 3900 gives 10 + 200 * 90 /
     * 400 = 55; strictly between 3000 and 3700 gives 1 + (value - 3000) * 5 / 500, e.g. 3500 gives
     * 6; strictly between 4100 and 4500 gives 100; beyond 3000..4500 gives 0.
     */
    public static Integer chargeLevelOfBatterry(int value) {
        int level;
        if (value > 4500 || value < 3000) {
            level = 0;
        } else if (value > 4100 && value < 4500) {
            level = 100;
        } else if (value < 4100 && value > 3700) {
            level = 10 + ((value - 3700) * (100 - 10) / (4100 - 3700));
        } else if (value < 3700 && value > 3000) {
            level = 1 + ((value - 3000) * 5 / 500);
        } else {
            level = 0;
        }

        return level;
    }

    /**
     * Returns null instead of throwing for a null or unknown name.
     */
    public static <T extends Enum<T>> T safeValueOf(Class<T> enumType, String name) {
        try {
            return Enum.valueOf(enumType, name);
        } catch (NullPointerException | IllegalArgumentException e) {
            return null;
        }
    }

}
