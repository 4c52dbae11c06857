/*
 * Carries one track point's values as boxed types so that null can mark an absent value.
 * Gpx.readPoint fills it through the setters and leaves a field null when the file gives no usable
 * value for it.
 */
package mobi.lanvilin.gpx;

import java.util.Date;

/**
 * One trkpt of a GPX track; a value the file does not give is null.
 */
public class TrackPoint {

    private Double latitude;
    private Double longitude;
    private Double height;
    private Double speed;
    private Double direction;
    /**
     * A whole count: Gpx truncates a fractional sat value before it is stored here.
     */
    private Integer sattelites;
    /**
     * Date is mutable and getTime returns this same object, so changing the returned value changes
     * this point.
     */
    private Date time;

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public Double getHeight() {
        return height;
    }

    public void setHeight(Double height) {
        this.height = height;
    }

    public Double getSpeed() {
        return speed;
    }

    public void setSpeed(Double speed) {
        this.speed = speed;
    }

    public Double getDirection() {
        return direction;
    }

    public void setDirection(Double direction) {
        this.direction = direction;
    }

    public Integer getSattelites() {
        return sattelites;
    }

    public void setSattelites(Integer sattelites) {
        this.sattelites = sattelites;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }
}
