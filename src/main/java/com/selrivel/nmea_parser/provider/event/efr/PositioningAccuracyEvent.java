/*
 * Holds accuracy figures for a position fix at a given time: a range deviation, an error ellipse
 * given by semi-major and semi-minor deviations and an orientation, and latitude, longitude and
 * altitude errors. Besides the plain getters it derives one value, twice the square root of the
 * summed squares of the latitude and longitude errors, which toString also prints.
 */
package com.selrivel.nmea_parser.provider.event.efr;

import com.selrivel.nmea_parser.nmea.model.Time;
import com.selrivel.nmea_parser.provider.event.ProviderEvent;

public class PositioningAccuracyEvent extends ProviderEvent {

    private final Time time;
    /**
     * These fields are declared as Double, but the constructor takes primitives and boxes them, so
     * the constructor never leaves any of them null.
     */
    private final Double rangeDeviation;
    private final Double semiMajorAxisDeviation;
    private final Double semiMinorAxisDeviation;
    private final Double semiMajorAxisOrientation;
    private final Double latitudeError;
    private final Double longitudeError;
    private final Double altitudeError;

    public PositioningAccuracyEvent(Object source, Time time, double rangeDeviation, double semiMajorAxisDeviation, double semiMinorAxisDeviation, double semiMajorAxisOrientation, double latitudeError, double longitudeError, double altitudeError) {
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
     * Example: latitudeError 3 and longitudeError 4 give sqrt(9 + 16) = 5, which doubles to 10. A
     * NaN in either input gives NaN.
     */
    public Double getTwiceDrmcHorizontalPositioningErrors() {
        return (Math.sqrt(Math.pow(latitudeError, 2) + Math.pow(longitudeError, 2))) * 2;
    }

    /**
     * The 2DRMC entry is the derived value, recomputed each time this method runs.
     */
    @Override
    public String toString() {
        return "PositioningAccuracyEvent{" + "time=" + time + ", rangeDeviation=" + rangeDeviation + ", semiMajorAxisDeviation=" + semiMajorAxisDeviation + ", semiMinorAxisDeviation=" + semiMinorAxisDeviation + ", semiMajorAxisOrientation=" + semiMajorAxisOrientation + ", latitudeError=" + latitudeError + ", longitudeError=" + longitudeError + ", altitudeError=" + altitudeError + ", 2DRMC=" + getTwiceDrmcHorizontalPositioningErrors()+ '}';
    }
}
