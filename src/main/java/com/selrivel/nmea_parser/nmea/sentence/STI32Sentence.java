package com.selrivel.nmea_parser.nmea.sentence;

import com.selrivel.nmea_parser.nmea.model.Date;
import com.selrivel.nmea_parser.nmea.model.FaaMode;
import com.selrivel.nmea_parser.nmea.model.Time;

/**
 * SkyTraq RTK baseline ($PSTI,032): the vector from base to rover, in meters.
 */
public interface STI32Sentence extends STISentence {

    Time getTime();

    Date getDate();

    /**
     * @return 'A' for valid data, 'V' for void
     */
    char getStatus();

    FaaMode getMode();

    double getEastProjection();

    double getNorthProjection();

    double getUpProjection();

    double getBaselineLength();

    /**
     * @return baseline course in degrees from true north
     */
    double getBaselineCourse();
}
