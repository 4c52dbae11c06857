package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * Pseudorange error statistics (GST): RMS of the range residuals, error ellipse and the standard deviations of latitude, longitude and altitude errors, all in meters (orientation in degrees from true north).
 */
public interface GSTSentence extends Sentence {

    Time getTime();

    double getRangeDeviation();

    double getSemiMajorAxisDeviation();

    double getSemiMinorAxisDeviation();

    double getSemiMajorAxisOrientation();

    double getLatitudeError();

    double getLongitudeError();

    double getAltitudeError();
}
