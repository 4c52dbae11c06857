/*
 * Holds the two GPS positions A and B that define a line. Both constructors end in the two-point
 * constructor, which rejects a null point, and there are no setters, so the fields keep the
 * instances that were passed in.
 */
package mobi.lanvilin.device.steer.talratec.models;

public class ABLine {

    private GPSPosition pointA;
    private GPSPosition pointB;

    /**
     * The coordinate pairs are wrapped in new GPSPosition objects, so the null check in the other
     * constructor always passes on this path.
     */
    public ABLine(double latitude_a, double longitude_a, double latitude_b, double longitude_b) {
        this(new GPSPosition(latitude_a, longitude_a), new GPSPosition(latitude_b, longitude_b));
    }

    public ABLine(GPSPosition pointA, GPSPosition pointB) {
        if (pointA == null || pointB == null) {
            throw new IllegalArgumentException("Point can`t be null");
        }
        this.pointA = pointA;
        this.pointB = pointB;
    }

    public GPSPosition getPointA() {
        return pointA;
    }

    public GPSPosition getPointB() {
        return pointB;
    }
}
