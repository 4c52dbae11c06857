/*
 * Orders fix qualities by their position in a fixed ranking, GPS lowest and RTK highest, so RTK
 * compared with GPS gives 4 - 0 = 4; unlisted values rank below GPS at -1.
 */
package mobi.lanvilin.device.utils;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class GpsFixQualityComparator implements Comparator<GpsFixQuality> {

    private final static List<GpsFixQuality> order = Arrays.asList(
            GpsFixQuality.GPS,
            GpsFixQuality.DGPS,
            GpsFixQuality.WAAS,
            GpsFixQuality.FRTK,
            GpsFixQuality.RTK
    );

    @Override
    public int compare(GpsFixQuality q1, GpsFixQuality q2) {
        return order.indexOf(q1) - order.indexOf(q2);
    }

}
