package com.selrivel.nmea_parser.provider.event;

import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.GpsFixQuality;
import com.selrivel.nmea_parser.nmea.model.Position;
import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * All values are optional: they are kept boxed and are null when absent, which the hasX methods
 * test. Speed is stored in knots but read back in km/h.
 */
public class PositionEvent extends ProviderEvent implements Cloneable {

    private static final long serialVersionUID = 1L;

    private final Position position;
    private final Double speed;
    private final Double course;
    private final Date date;
    private final Time time;
    private final FaaMode mode;
    private final GpsFixQuality fixQuality;
    private final Double hdop;
    private final Integer satelliteCount;
    private final Double geoidalHeight;
    private final Double rtkAge;

    /**
     * Creates a new instance of PositionEvent.
     *
     * @param source the source of the event
     * @param pos    the position
     * @param date   the UTC date
     * @param sog    the speed over ground, in knots
     * @param cog    the course over ground
     * @param mode   the FAA mode indicator
     */
    public PositionEvent(Object source, Position pos, Double sog, Double cog, Date date, Time time, FaaMode mode, GpsFixQuality fq, Double hdop, Integer satelliteCount, Double geoidalHeight, Double rtkAge) {
        super(source);
        this.position = pos;
        this.speed = sog;
        this.course = cog;
        this.date = date;
        this.time = time;
        this.mode = mode;
        this.fixQuality = fq;
        this.hdop = hdop;
        this.satelliteCount = satelliteCount;
        this.geoidalHeight = geoidalHeight;
        this.rtkAge = rtkAge;
    }

    /**
     * Builds the copy through the constructor rather than Object.clone, so the copy shares the
     * same Position, Date and Time objects as this event.
     */
    @Override
    public PositionEvent clone() {
        return new PositionEvent(this.getSource(), this.position, this.speed, this.course, this.date, this.time, this.mode, this.fixQuality, this.hdop, this.satelliteCount, this.geoidalHeight, this.rtkAge);
    }

    /**
     * Indicates if the course is contained in the PositionEvent.
     *
     * @return true if the course is present, false otherwise
     */
    public boolean hasCourse() {
        return course != null;
    }

    /**
     * Returns the course over ground.
     *
     * @return the course over ground
     */
    public Double getCourse() {
        return course;
    }

    /**
     * Returns the UTC date.
     *
     * @return the UTC date
     */
    public Date getDate() {
        return date;
    }

    /**
     * Indicates if the date is contained in the PositionEvent.
     *
     * @return true if the date is present, false otherwise
     */
    public boolean hasDate() {
        return date != null;
    }

    /**
     * Returns the GPS Fix Quality.
     *
     * @return the GPS Fix Quality.
     */
    public GpsFixQuality getFixQuality() {
        return fixQuality;
    }

    /**
     * Returns the FAA mode indicator.
     *
     * @return the FAA mode indicator
     */
    public FaaMode getMode() {
        return mode;
    }

    /**
     * Indicates if the geographic position is contained in the PositionEvent.
     *
     * @return true if the geographic position is present, false otherwise
     */
    public boolean hasPosition() {
        return position != null;
    }

    /**
     * Returns the geographic position.
     *
     * @return the geographic position
     */
    public Position getPosition() {
        return position;
    }

    /**
     * Indicates if speed is contained in the PositionEvent
     *
     * @return true if the speed is present, false otherwise
     */
    public boolean hasSpeed() {
        return speed != null;
    }

    /**
     * Returns the speed over ground in km per hour
     *
     * @return the speed over ground in km per hour, or null if not present
     */
    public Double getSpeed() {
        // Converts knots to km/h at 1.852 km/h per knot, so a stored 10 knots is returned as
        // 18.52.
        return speed == null ? null : speed * 1.852;
    }

    /**
     * Indicates if the time is contained in the PositionEvent
     *
     * @return true if the time is present, false otherwise
     */
    public boolean hasTime() {
        return time != null;
    }

    /**
     * Returns the UTC time.
     *
     * @return the UTC time
     */
    public Time getTime() {
        return time;
    }

    /**
     * Indicates if HDOP is contained in the PositionEvent
     *
     * @return true if HDOP is present, false otherwise
     */
    public boolean hasHorizontalDOP() {
        return hdop != null;
    }

    /**
     * Returns double Horizontal Dilution of Precision
     *
     * @return double Horizontal Dilution of Precision
     */
    public Double getHorizontalDOP() {
        return hdop;
    }

    /**
     * Indicates if Satellite Count is contained in the PositionEvent
     *
     * @return true if Satellite Count is present, false otherwise
     */
    public boolean hasSatelliteCount() {
        return satelliteCount != null;
    }

    /**
     * Returns number of the satellites
     *
     * @return number of the satellites
     */
    public Integer getSatelliteCount() {
        return satelliteCount;
    }

    /**
     * Returns geoidal Height
     *
     * @return Geoidal Height
     */
    public Double getGeoidalHeight() {
        return geoidalHeight;
    }

    /**
     * There is no hasRtkAge method, so callers must check the result for null themselves.
     */
    public Double getRtkAge() {
        return rtkAge;
    }

    @Override
    public String toString() {
        // This prints the stored knot value, not the result of getSpeed(). An absent value appears
        // as "null", because Formatter prints a null argument that way for these conversions.
        String ptr = "t[%s %s] p%s v[%.01f, %.01f] satellites: %d";
        return String.format(ptr, date, time, position, speed, course, satelliteCount);
    }
}
