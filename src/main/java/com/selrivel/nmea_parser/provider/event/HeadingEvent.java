package com.selrivel.nmea_parser.provider.event;

/**
 * Heading in degrees, true or magnetic.
 */
public class HeadingEvent extends ProviderEvent {

    private static final long serialVersionUID = 1L;

    private final double heading;
    private final boolean isTrue;

    public HeadingEvent(Object source, double heading, boolean isTrue) {
        super(source);
        this.heading = heading;
        this.isTrue = isTrue;
    }

    public double getHeading() {
        return heading;
    }

    /**
     * @return true for a heading relative to true north, false for magnetic north
     */
    public boolean isTrue() {
        return isTrue;
    }

    @Override
    public String toString() {
        return "HeadingEvent{heading=" + heading + ", isTrue=" + isTrue + '}';
    }
}
