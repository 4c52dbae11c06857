/*
 * Immutable event carrying the accuracy figures reported with one time stamp: range deviation, the
 * semi-major and semi-minor axis deviations and orientation, and latitude, longitude and altitude
 * errors. Values arrive as primitive doubles and are stored boxed, and one derived horizontal
 * figure is computed on demand from the latitude and longitude errors rather than stored.
 */
package com.selrivel.selrivel_sdk.stream.event;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class PositioningAccuracyEvent extends ProviderEvent {

    private final Time time;
    private final Double rangeDeviation;
    private final Double semiMajorAxisDeviation;
    private final Double semiMinorAxisDeviation;
    private final Double semiMajorAxisOrientation;
    private final Double latitudeError;
    private final Double longitudeError;
    private final Double altitudeError;

    /**
     * Every numeric parameter is a primitive double, so each boxed field is non-null and its
     * getter never returns null.
     */
    public PositioningAccuracyEvent(Object source,
                                    Time time,
                                    double rangeDeviation,
                                    double semiMajorAxisDeviation,
                                    double semiMinorAxisDeviation,
                                    double semiMajorAxisOrientation,
                                    double latitudeError,
                                    double longitudeError,
                                    double altitudeError) {
        super(source);
        this.time = time;
        this.rangeDeviation = rangeDeviation;
        this.semiMajorAxisDeviation = semiMajorAxisDeviation;
        this.semiMinorAxisDeviation = semiMinorAxisDeviation;
        this.semiMajorAxisOrientation = semiMajorAxisOrientation;
        this.latitudeError = latitudeError;
        this.longitudeError = longitudeError;
        this.altitudeError = altitudeError;
    }

    public Time getTime() {
        return time;
    }

    public Double getRangeDeviation() {
        return rangeDeviation;
    }

    public Double getSemiMajorAxisDeviation() {
        return semiMajorAxisDeviation;
    }

    public Double getSemiMinorAxisDeviation() {
        return semiMinorAxisDeviation;
    }

    public Double getSemiMajorAxisOrientation() {
        return semiMajorAxisOrientation;
    }

    public Double getLatitudeError() {
        return latitudeError;
    }

    public Double getLongitudeError() {
        return longitudeError;
    }

    public Double getAltitudeError() {
        return altitudeError;
    }

    /**
     * Twice the square root of the summed squares of latitudeError and longitudeError, in their
     * units; for example errors of 0.3 and 0.4 give sqrt(0.09 + 0.16) = 0.5, doubled to 1.0.
     * Unboxing cannot fail because the constructor never stores null.
     */
    public Double getTwiceDrmcHorizontalPositioningErrors() {
        return 2 * (Math.sqrt(Math.pow(latitudeError, 2) + Math.pow(longitudeError, 2)));
    }

    @Override
    public String toString() {
        // The 2DRMC entry is recomputed on each call rather than read from a field.
        return "PositioningAccuracyEvent{" +
                "time=" + time +
                ", rangeDeviation=" + rangeDeviation +
                ", semiMajorAxisDeviation=" + semiMajorAxisDeviation +
                ", semiMinorAxisDeviation=" + semiMinorAxisDeviation +
                ", semiMajorAxisOrientation=" + semiMajorAxisOrientation +
                ", latitudeError=" + latitudeError +
                ", longitudeError=" + longitudeError +
                ", altitudeError=" + altitudeError +
                ", 2DRMC=" + getTwiceDrmcHorizontalPositioningErrors() +
                '}';
    }
}
