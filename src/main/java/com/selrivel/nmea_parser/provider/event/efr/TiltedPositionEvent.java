/*
 * Wraps one position fix as a provider event, together with its time, fix quality, horizontal DOP,
 * satellite count, geoidal height and RTK age. The fields are set once in the constructor and read
 * through getters. hasPosition lets callers test for a missing position before using getPosition.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class TiltedPositionEvent extends ProviderEvent {
    private final Position position;
    private final Time time;
    private final GpsFixQuality gpsFixQuality;
    /**
     * The boxed Double and Integer types allow null. The getters pass null straight through, and
     * assigning that result to a primitive double or int throws NullPointerException.
     */
    private final Double HorizontalDOP;
    private final Integer satelliteCount;
    private final Double geoidalHeight;
    private Double rtkAge;

    public TiltedPositionEvent(
            Object source,
            Position position,
            Time time,
            GpsFixQuality gpsFixQuality,
            Double HorizontalDOP,
            Integer satelliteCount,
            Double geoidalHeight,
            Double rtkAge
    ) {
        super(source);
        this.position = position;
        this.time = time;
        this.gpsFixQuality = gpsFixQuality;
        this.HorizontalDOP=HorizontalDOP;
        this.satelliteCount=satelliteCount;
        this.geoidalHeight=geoidalHeight;
        this.rtkAge=rtkAge;
    }

    /**
     * Returns false only when position is null. No other field is checked, so time, fix quality or
     * the boxed values may still be null when this returns true.
     */
    public boolean hasPosition(){
        if(position==null){
            return false;
        }
        return true;
    }
    public Position getPosition() {
        return position;
    }

    public Time getTime() {
        return time;
    }

    public GpsFixQuality getGpsFixQuality(){
        return gpsFixQuality;
    }

    public Double getHorizontalDOP() {
        return HorizontalDOP;
    }

    public Integer getSatelliteCount() {
        return satelliteCount;
    }

    public Double getGeoidalHeight() {
        return geoidalHeight;
    }

    public Double getRtkAge() {
        return rtkAge;
    }

    @Override
    public String toString() {
        return "TiltedPositionEvent{" +
                "position=" + position +
                ", time=" + time +
                ", gpsFixQuality=" + gpsFixQuality +
                ", HorizontalDOP=" + HorizontalDOP +
                ", satelliteCount=" + satelliteCount +
                ", geoidalHeight=" + geoidalHeight +
                ", rtkAge=" + rtkAge +
                '}';
    }
}
